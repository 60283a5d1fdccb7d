/*
 * Runs the second step of changing the passcode on phones, where the user enters a new passcode.
 * `onCreate` takes the current passcode handed over by step one. On submit, the new passcode is
 * checked locally with `PasscodeUtils`, then sent to the onboarding facade for candidate
 * validation along with the onboarding token. The success and error callbacks feed
 * `onPasscodeResult`. After `animationDelay`, that method either opens step three with both the
 * current and new passcodes, or shows the guidelines and clears the fields.
 */
package com.talrolio.mobile.bank.passcode.ui.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragment;
import com.talrolio.mobile.bank.passcode.ui.event.UnbindPasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

public class BankPasscodeUpdateStep2Fragment extends
        BankBasePasscodeFragment implements
        BankServiceCallResponseObserver<CreatePasscodeResponse> {

    /**
     * Variable to hold the context for the activity
    */
    final Activity activity = DiscoverActivityManager.getActiveActivity();
    /**
     * Captured the same way as `activity`. The result callbacks test this field, while
     * `onPasscodeResult` casts the other one.
     */
    final Activity hostActivity = DiscoverActivityManager.getActiveActivity();

    /**
     * The field is static, so it is shared by every instance and overwritten on each `onCreate`.
     */
    static String currentPasscode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Get the current Passcode from previous step
        final Bundle args = getArguments();
        // The fragment must be created with arguments. `getArguments` returning `null` would throw
        // here, and a missing "passcode" key leaves this field `null`.
        currentPasscode = args.getString("passcode");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        setHeaderResource(R.string.change_passcode_header_title);
        otherDeviceRadio.setChecked(true);
        setupFields();
        setParagraphResource(R.string.passcode_update_step2_header);
        guidelinesLink.setVisibility(View.GONE);
        paraFieldsLayout.setVisibility(View.VISIBLE);
        setUnbindHandler(new UnbindPasscodeResponseHandler(this));

        BankTrackingHelper.trackPageById(R.string.passcode_update_step2);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSubmitPasscode() {
        if(isValidPasscode(getPasscodeText())){
            //Validate the new passcode
            FacadeFactory.getBankOnBoardActivityFacade().callValidateCandidatePasscodeServicecallRetro(activityContext, getPasscodeText(), OnBoardHelper.getToken(), null);
        }else{
            onPasscodeResult(false);
        }
    }

    @Override
    protected boolean isValidPasscode(String passcode) {
        // This replaces the base class's validity rule with the static check in `PasscodeUtils`.
        return PasscodeUtils.isPasscodeValid(passcode);
    }

    @Override
    public void notifySuccess(final CreatePasscodeResponse response, final NetworkServiceCall<?> caller) {
        // A success is acted on only when the host is a `BankDrawerActivity`; otherwise it is
        // ignored without any UI change.
        if(hostActivity instanceof  BankDrawerActivity) {
            onPasscodeResult(true);
        }
    }

    @Override
    public boolean notifyError(final ErrorResponse<?> error) {
        // The error is marked handled only under a drawer host; otherwise `false` reports it as
        // not handled.
        if(hostActivity instanceof  BankDrawerActivity) {
            onPasscodeResult(false);
            return true;
        }
        return false;
    }

    @Override
    public void notifyFailure(Throwable e) {
    }

    @Override
    protected void onPasscodeResult(final boolean isValid) {
        // The cast requires the captured activity to be a `BankDrawerActivity`, including when
        // local validation fails.
        final BankDrawerActivity drawerActivity = (BankDrawerActivity) activity;
        drawerActivity.closeDialog();
        if(isValid) {
            showValidState();
            //pause briefly, then move on to the next step
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    final BankPasscodeUpdateStep3Fragment passUpdateFrg = new BankPasscodeUpdateStep3Fragment();
                    //Pass the current and new passcode to the Step3 fragment
                    final Bundle args = new Bundle();
                    // The current passcode comes from the static field set in `onCreate`, and the
                    // new one is read from the field before `resetFields` runs.
                    args.putString("passcodecurrent", currentPasscode);
                    args.putString("passcodeupdate", getPasscodeText());
                    passUpdateFrg.setArguments(args);

                    drawerActivity.makeFragmentVisible(passUpdateFrg);
                    resetFields();
                    hideKeyboard();
                }}, animationDelay);
        } else {
            showInvalidState();
            //pause briefly, then reset the fields and hide the keyboard
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After a rejected new passcode, the guidelines are shown before the fields
                    // are cleared, so the user sees the rules before retrying.
                    showGuidelines();
                    resetFields();
                    hideKeyboard();
                }}, animationDelay);
        }
        // The superclass result handling runs immediately; the delayed runnables follow after
        // `animationDelay`.
        super.onPasscodeResult(isValid);
    }
}
