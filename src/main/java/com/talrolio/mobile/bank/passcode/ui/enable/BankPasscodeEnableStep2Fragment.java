/*
 * Shows the second enable step with the toggle preset on and the passcode fields visible. A submit
 * that passes isValidPasscode draws a random token and sends the typed passcode for verification.
 * When that succeeds, notifySuccess sends the same token to the bind call, whose response is
 * routed through onBindSuccess. The token field is the state these callbacks share, so a submit
 * must start the flow before any bind result arrives. Both error paths show the invalid state and
 * clear the fields after animationDelay.
 */
package com.talrolio.mobile.bank.passcode.ui.enable;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.passcode.helper.BindPasscodeResponse;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragment;
import com.talrolio.mobile.bank.passcode.ui.event.BankBindServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.TokenUtil;

/**
 * Second step of Passcode Flow to Enable Passcode for an App. The entered passcode is verified and the device is then bound.
 */
public class BankPasscodeEnableStep2Fragment extends BankBasePasscodeFragment implements BankBindServiceCallResponseObserver<BindPasscodeResponse>, BankServiceCallResponseObserver<VerifyCurrentPasscodeResponse> {

    /**
     * Set on each valid submit and read by the bind request and onBindSuccess. A second submit
     * before the bind finishes replaces it.
     */
    String token;

    /**
     * Captured when the fragment object is constructed, not when it is attached. onBindError tests
     * this value, while notifyError looks up the active activity again.
     */
    final Activity activity = DiscoverActivityManager.getActiveActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        introLayout.setVisibility(View.GONE);
        setHeaderResource(R.string.passcode_enable_step2_header);
        // The toggle starts checked on this step, before setupFields is called.
        passcodeToggle.setChecked(true);
        setupFields();
        passcodeFieldsLayout.setVisibility(View.VISIBLE);
        toggleLayout.setVisibility(View.VISIBLE);
        showGuidelines();

        BankTrackingHelper.trackPageById(R.string.passcode_enable_setup2);
        return parentView;

    }


    @Override
    public void onSubmitPasscode() {

        // An invalid entry only shows the failure indicator: no request is sent and the token is
        // left unchanged.
        if (isValidPasscode(getPasscodeText())) {
            token = TokenUtil.generateRandomToken();
            FacadeFactory.getBankOnBoardActivityFacade().callVerifyCurrentPasscodeServiceCallRetro(activityContext, getPasscodeText(), null, null);
        } else {
            showResultIndicator(false);
        }
    }

    @Override
    public void notifySuccess(VerifyCurrentPasscodeResponse response,
            NetworkServiceCall<?> call) {

        // The bind uses the token drawn on submit, so it relies on onSubmitPasscode having run
        // first on this instance.
        FacadeFactory.getBankOnBoardActivityFacade().callBindDeviceServicecallRetro(activityContext, token, false, null);
    }

    @Override
    public boolean notifyError(ErrorResponse<?> error) {
        boolean handled = false;
        Activity activity = DiscoverActivityManager.getActiveActivity();
        // The error is reported as handled only when a drawer activity is in front. Otherwise
        // false is returned and nothing on screen changes.
        if (activity instanceof BankDrawerActivity) {
            ((BankDrawerActivity) activity).closeDialog();
            handled = true;
            showInvalidState();
            // The reset waits animationDelay, so the invalid state stays visible before the fields
            // are cleared and the keyboard is hidden.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    resetFields();
                    hideKeyboard();
                }
            }, animationDelay);
        }
        return handled;
    }

    @Override
    public void notifyFailure(Throwable exception) {
    }

    @Override
    public void onBindSuccess(
            BindPasscodeResponse response, NetworkServiceCall<?> call) {

        ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
        showValidState();
        // The token just bound is kept as this device's passcode, for the passcode sign-in.
        storePasscode(token);
        // After animationDelay, the enabled modal is shown and the fields are cleared, so the
        // valid state stays visible until then.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {


                showModal(R.string.passcode_dialog_enabled_title,
                        R.string.passcode_dialog_bank_enabled_content,
                        R.string.dpl_confirm_action_button_text,
                        R.string.passcode_enabled, true);

                resetFields();
                hideKeyboard();
            }

        }, animationDelay);


    }

    @Override
    public boolean onBindError(ErrorResponse response) {
        boolean handled = false;
        // Unlike notifyError, this path does not close the activity's dialog, and it checks the
        // activity captured at construction.
        if (activity instanceof BankDrawerActivity) {
            handled = true;
            showInvalidState();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    resetFields();
                    hideKeyboard();
                }
            }, animationDelay);
        }
        return handled;
    }

    @Override
    public void onBindResponse(BindPasscodeResponse result, NetworkServiceCall<?> call) {
        // The result is passed on as it is, so the success steps in onBindSuccess run for every
        // bind response.
        onBindSuccess(result, call);

    }

}
