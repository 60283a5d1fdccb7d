/*
 * Runs the tablet version of the passcode confirmation step. onCreateView takes the expected
 * passcode from the static savedArgs bundle, or from the fragment arguments when that bundle is
 * empty. Step 1 clears the bundle before navigating here, and onConfigurationChanged refills it. A
 * matching, acceptable entry asks the facade to create the passcode with a fresh token.
 * notifySuccess and notifyError lead into showResultIndicator. On success that method updates card
 * passcode settings for card-account holders and, after animationDelay, shows a completion dialog.
 */
package com.talrolio.mobile.bank.passcode.ui.setup;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.fingerprint.helper.BankFingerPrintUtils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragmentTablet;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;

public class BankPasscodeSetupStep2FragmentTablet extends BankBasePasscodeFragmentTablet implements
        BankServiceCallResponseObserver<CreatePasscodeResponse> {

    final Activity hostActivity = DiscoverActivityManager.getActiveActivity();
    /**
     * Static copy of the passcode to confirm. It keeps its previous value when neither savedArgs
     * nor the arguments supply one.
     */
    private static String passcode;
    String token;
    /**
     * Static and shared with step 1, which clears it before showing this fragment.
     * onConfigurationChanged rewrites it so the passcode survives rotation.
     */
    public static Bundle savedArgs = Utils.getPrimaryBundle();
    private static String TAG = BankPasscodeSetupStep2FragmentTablet.class.getSimpleName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // Example: step 1 clears savedArgs, so the bundle is empty and the arguments bundle
        // holding "passcode" is used. After a rotation, onConfigurationChanged has already
        // refilled savedArgs, so its stored value is read instead.
        if (savedArgs == null || savedArgs.isEmpty()) {
            savedArgs = getArguments();
        }

        if (savedArgs != null) {
            passcode = savedArgs.getString("passcode");
        }

        this.forgotPasscode.setVisibility(View.GONE);

        // The toggle is forced on, because this step follows an enabled setup.
        this.passcodeToggle.setChecked(true);

        this.setHeaderResource(R.string.passcode_enable_title);
        this.setParagraphResource(R.string.passcode_setup_step2_header);

        // Track Page Info
        BankTrackingHelper.trackPageById(R.string.passcode_setup2);

        return view;
    }

    @Override
    public void onSubmitPasscode() {

        final boolean valid, isMatch;

        // The entry must equal the stored passcode exactly. A null stored value makes every
        // comparison false.
        isMatch = this.getPasscodeText().equals(passcode);
        valid = this.isValidPasscode(this.getPasscodeText());

        final CreatePasscodeRequest candidateForm = new CreatePasscodeRequest();
        candidateForm.candidate = this.getPasscodeText();

        // A new random token is generated on every submit, even when the entry does not match.
        this.token = TokenUtil.generateRandomToken();

        if (isMatch && valid) {

            // Save the changes.
            FacadeFactory.getBankOnBoardActivityFacade()
                    .callCreatePasscodeServiceCallRetro(activityContext, this.getPasscodeText(),
                            this.token, null);
            return;
        }

        // A mismatch or a local rejection shows the invalid state without calling the server.
        this.showResultIndicator(false);
    }

    @Override
    protected boolean isValidPasscode(final String passcode) {
        return PasscodeUtils.isAcceptablePasscode(passcode);
    }

    /**
     * Show Valid or invalid results to the user
     *
     * @param valid whether the passcode was accepted
     */
    @Override
    protected void showResultIndicator(final boolean valid) {
        // The active activity's dialog is closed on every result, and only if it is a
        // BankDrawerActivity.
        final Activity activeActivity = DiscoverActivityManager.getActiveActivity();
        if (activeActivity instanceof BankDrawerActivity) {
            ((BankDrawerActivity) activeActivity).closeDialog();
        }

        if (valid) {
            this.showValidState();

            // Card-account holders also get their card passcode settings updated at once, before
            // the delayed dialog appears.
            if (Globals.hasCardAccount()) {
                FacadeFactory.getCardFacade().updatePasscodeSettings(activityContext, true);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The completion dialog is requested before the indicators and fields are
                    // reset.
                    BankPasscodeSetupStep2FragmentTablet.this.showPasscodeCreatedDialog();
                    BankPasscodeSetupStep2FragmentTablet.this.resetIndicators();
                    BankPasscodeSetupStep2FragmentTablet.this.resetFields();
                }
            }, this.animationDelay);

        } else {
            this.showInvalidState();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    BankPasscodeSetupStep2FragmentTablet.this.resetIndicators();
                    BankPasscodeSetupStep2FragmentTablet.this.resetFields();
                }
            }, this.animationDelay);
        }

        super.showResultIndicator(valid);
    }

    @Override
    public void notifySuccess(final CreatePasscodeResponse object,
            final NetworkServiceCall<?> serviceCall) {

        if (this.hostActivity instanceof BankDrawerActivity) {

            this.showResultIndicator(true);
        }
    }

    // Modal notifying save is complete
    protected void showPasscodeCreatedDialog() {

        // The active activity is cast straight to BankDrawerActivity, so this method expects the
        // drawer to be in front.
        final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

        // The created page is tracked on both dialog paths.
        BankTrackingHelper.trackPageById(R.string.passcode_Analytics_created);

        // When fingerprint is enabled and the side-menu flag allows it, the base class's created
        // modal is used with its flag set to true. Otherwise a custom PassCodeModal is built whose
        // button returns the user to the account summary.
        if (BankFingerPrintUtils.isFingerPrintEnabled() && LHNConstants.showFingerprintOption) {
            this.showCreatedModal(R.string.passcode_dialog_created_title,
                    R.string.passcode_dialog_created_content, true);
        }
        else {
            final PassCodeModal passCodeModal = new PassCodeModal(
                    activity,
                    R.string.passcode_dialog_created_title,
                    R.string.passcode_dialog_created_content,
                    R.string.bank_account_summary_return);
            passCodeModal.hideNeedHelpFooter();
            passCodeModal.getButton().setVisibility(View.VISIBLE);
            // Clicking the button hides the keyboard, then navigates to the account summary.
            passCodeModal.getButton().setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            hideKeyboard();
                            BankConductor.navigateToAccountSummary();
                        }
                    });
            ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
            // Any existing dialog is closed just before the custom alert is shown, so only this
            // modal remains.
            activity.showCustomAlert(passCodeModal);
        }
    }

    @Override
    public boolean notifyError(final ErrorResponse<?> error) {
        boolean errorHandledHere = false;

        if (this.hostActivity instanceof BankDrawerActivity) {

            // Any error reported while hostActivity is the drawer takes the invalid path and
            // counts as handled here.
            this.showResultIndicator(false);
            errorHandledHere = true;
        }
        return errorHandledHere;
    }

    @Override
    public void notifyFailure(final Throwable failure) {
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The bundle is cleared before the passcode is written back, so after a configuration
        // change it holds only "passcode".
        savedArgs.clear();
        savedArgs.putString("passcode", passcode);

    }
}
