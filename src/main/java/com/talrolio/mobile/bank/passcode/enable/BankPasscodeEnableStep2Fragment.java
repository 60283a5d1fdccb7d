/*
 * Second step of enabling the passcode: the user types their current passcode, which is checked
 * locally and then verified by the server, and on success the device is bound with a new client
 * binding token. Control runs from bankOnPasscodeSubmitEvent to the verify call, then
 * notifySuccess, then the bind call, then notifyBindServiceCallSuccess. deviceToken links the
 * first and last of these, so it must be generated before the verify call is submitted. An error
 * from either call shows the validation error state and clears the fields after validationDelay. A
 * successful bind stores the token and first name, then shows the enabled modal.
 */
package com.talrolio.mobile.bank.passcode.enable;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.passcode.BankBasePasscodeFragment;
import com.talrolio.mobile.bank.passcode.event.BankBindServiceCallResponseObserver;
import com.talrolio.mobile.bank.passcode.event.BindServiceCallPasscodeResponseHandler;
import com.talrolio.mobile.bank.passcode.event.UpdatePasscodeStep1ResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.passcode.BindPasscodeResponse;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeResponse;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.TokenUtil;

/*
 * Enabling the passcode in User Profile Page
 */
public class BankPasscodeEnableStep2Fragment extends BankBasePasscodeFragment
        implements
        BankServiceCallResponseObserver<VerifyCurrentPasscodeResponse>,
        BankBindServiceCallResponseObserver<BindPasscodeResponse> {

    private static String TAG = "BankPasscodeEnableStep2Fragment";

    /**
     * Set on each valid submit and read by both the bind call and createPasscodeToken; a later
     * submit replaces it.
     */
    String deviceToken;
    /**
     * Captured once when the fragment instance is created, not when a callback runs. Only
     * notifyBindServiceError reads it, while the other methods fetch the active activity again.
     */
    final Activity activity = DiscoverActivityManager.getActiveActivity();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setHeaderText(R.string.passcode_enable_step2_header);
        mPasscode_forgot.setVisibility(View.VISIBLE);

        passcodeGuidelinesTV.setVisibility(View.GONE);

        BankTrackingHelper.trackPageById(R.string.passcode_enable_setup2);
        return view;
    }

    /**
     * Verifies the current passcode
     */
    @Override
    public void bankOnPasscodeSubmitEvent() {
        // An invalid passcode never reaches the network; passcodeResponse(false) reports the
        // rejection directly.
        boolean isValid = isPasscodeValidLocally(getPasscodeString());
        if (isValid) {
            // Generated here, before verification, so that notifySuccess can bind with it as soon
            // as the verify call succeeds.
            deviceToken = TokenUtil.genClientBindingToken();

            VerifyCurrentPasscodeRequest verifyCurrentPasscodeRequest = new VerifyCurrentPasscodeRequest();

            verifyCurrentPasscodeRequest.current = getPasscodeString();

            BankServiceCallFactory.verifyCurrentPasscodeServiceCall(verifyCurrentPasscodeRequest, new UpdatePasscodeStep1ResponseHandler(this)).submit();
        } else {
            passcodeResponse(false);
        }
    }

    @Override
    public void notifySuccess(VerifyCurrentPasscodeResponse object,
                              NetworkServiceCall<?> sender) {
        // BindServiceCallPasscodeResponseHandler routes the bind result back to this fragment's
        // notifyBindServiceCallSuccess or notifyBindServiceError.
        BankServiceCallFactory.bindDeviceServicecall(deviceToken, new BindServiceCallPasscodeResponseHandler(BankPasscodeEnableStep2Fragment.this)).submit();
    }

    @Override
    public boolean notifyError(ErrorResponse<?> error) {
        boolean isHandled = false;
        Activity activity = DiscoverActivityManager
                .getActiveActivity();
        // The dialog is closed and the error marked handled only when the active activity is the
        // navigation root. Otherwise false is returned and the fields are left unchanged.
        if (activity instanceof BankNavigationRootActivity) {
            ((BankNavigationRootActivity) activity).closeDialog();
            isHandled = true;
            guiValidationError();
            // A Handler built with no argument posts to the current thread's looper. The error
            // state stays visible for validationDelay before the fields reset.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    guiValidationReset();
                    clearAllFields();
                }
            }, validationDelay);
        }
        return isHandled;
    }

    @Override
    public void notifyFailure(Throwable exception) {

    }

    @Override
    public void notifyBindServiceCallSuccess(BindPasscodeResponse object,
                                             NetworkServiceCall<?> sender) {

        BankNavigationRootActivity activity = (BankNavigationRootActivity) DiscoverActivityManager
                .getActiveActivity();
        activity.closeDialog();

        guiValidationSuccess();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after validationDelay, so the success state shows first and the modal then
                // follows.
                showPasscodeCreatedModal();
                guiValidationReset();
                clearAllFields();
            }
        }, validationDelay);
        // The token and first name are stored at once, before the delayed modal appears.
        createPasscodeToken(deviceToken);
        storeFirstName();
    }

    @Override
    public boolean notifyBindServiceError(ErrorResponse<?> error) {
        boolean isHandled = false;
        // Unlike notifyError, this branch does not close the activity's dialog.
        if (activity instanceof BankNavigationRootActivity) {
            isHandled = true;
            guiValidationError();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    guiValidationReset();
                    clearAllFields();
                }
            }, validationDelay);
        }
        return isHandled;
    }

    @Override
    public void notifyBindServiceFailure(Throwable exception) {

    }

    /**
     * This modal is shown once the passcode has been enabled
     */
    protected void showPasscodeCreatedModal() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final BankNavigationRootActivity navActivity = (BankNavigationRootActivity) activity;
        BankTrackingHelper.trackPageById(R.string.passcode_enabled);
        final PassCodeModal modal = new PassCodeModal(
                navActivity,
                R.string.passcode_dialog_enabled_title, //Title
                R.string.passcode_dialog_bank_enabled_content, //Modal content
                R.string.dpl_confirm_action_button_text); //Button Text
        modal.setOrangeTitle();

        modal.hideNeedHelpFooter();

        // Tapping confirm hides the soft keyboard, then goes to the home page.
        modal.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceSoftKeyboardHidden();
                BankConductor.navigateToHomePage();
            }
        });

        ((BankNavigationRootActivity) DiscoverActivityManager
                .getActiveActivity()).closeDialog();

        // Any open dialog on the activity was closed just before this, so the modal is shown on
        // its own.
        navActivity.showCustomAlert(modal);
    }
}
