/*
 * Runs the second phone screen of passcode setup, where the user re-enters the passcode to confirm
 * it. onCreate reads the "passcode" argument that step 1 placed in the bundle and keeps it in a
 * static field. A submit that matches it exactly and passes PasscodeUtils asks the facade to
 * create the passcode, using a fresh random token. notifySuccess and notifyError lead into
 * onPasscodeResult. That method closes the active drawer dialog, shows the result and, after
 * animationDelay, either shows the created modal or resets the fields.
 */
package com.talrolio.mobile.bank.passcode.ui.setup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragment;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;

public class BankPasscodeSetupStep2Fragment extends BankBasePasscodeFragment implements
        BankServiceCallResponseObserver<CreatePasscodeResponse> {

    final Activity hostActivity = DiscoverActivityManager.getActiveActivity();
    /**
     * Static, so every instance shares it and each onCreate overwrites it with its own argument.
     */
    private static String passcode;
    String token;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly here, so this fragment must be created with an
        // arguments bundle, as step 1 does.
        passcode = this.getArguments().getString("passcode");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // The toggle is forced on, because reaching this step means passcode setup has already
        // begun.
        this.passcodeToggle.setChecked(true);
        this.showGuidelines();

        this.setHeaderResource(R.string.passcode_setup_step2_header);
        this.guidelinesLink.setVisibility(View.GONE);
        // The explanatory text is hidden and only the entry fields are shown for the confirmation.
        this.paraFieldsLayout.setVisibility(View.GONE);

        this.setupFields();
        this.passcodeFieldsLayout.setVisibility(View.VISIBLE);

        // Track Page Info
        BankTrackingHelper.trackPageById(R.string.passcode_setup2);

        return view;
    }

    @Override
    public void onSubmitPasscode() {

        final boolean valid, isMatch;

        // Example: if step 1 passed "2580", entering "2580" that PasscodeUtils also accepts
        // triggers the create call. Entering "2581" goes straight to onPasscodeResult(false). If
        // the argument was missing and passcode is null, equals returns false and every submit
        // fails.
        isMatch = this.getPasscodeText().equals(passcode);
        valid = this.isValidPasscode(this.getPasscodeText());

        final CreatePasscodeRequest candidateForm = new CreatePasscodeRequest();
        candidateForm.candidate = this.getPasscodeText();

        // A new token is generated on each submit, including ones that fail the match.
        this.token = TokenUtil.generateRandomToken();

        if (isMatch && valid) {

            // Save the changes.
            FacadeFactory.getBankOnBoardActivityFacade()
                    .callCreatePasscodeServiceCallRetro(activityContext, this.getPasscodeText(),
                            this.token, null);
            return;
        }

        this.onPasscodeResult(false);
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
    protected void onPasscodeResult(final boolean valid) {
        // The active activity is looked up again here rather than using hostActivity. Its dialog
        // is closed before either branch, on every result.
        final Activity activeActivity = DiscoverActivityManager.getActiveActivity();
        if (activeActivity instanceof BankDrawerActivity) {
            ((BankDrawerActivity) activeActivity).closeDialog();
        }
        // The dialog is closed only when the active activity is a BankDrawerActivity. It runs
        // before either branch, on every result.
        if (valid) {
            this.showValidState();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Modal notifying save is complete
                    BankPasscodeSetupStep2Fragment.this.showCreatedModal(
                            R.string.passcode_dialog_created_title,
                            R.string.passcode_dialog_created_content, R.string.dpl_confirm_action_button_text, R.string.passcode_analytics_created,
                            false
                            );
                    // Fields are reset and the keyboard hidden only after the modal is requested.
                    resetFields();
                    hideKeyboard();
                }
            }, animationDelay);

        } else {
            // Unlike step 1, a failure here does not call clearFields. It only resets the fields
            // and hides the keyboard after the delay.
            this.showInvalidState();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    resetFields();
                    hideKeyboard();
                }
            }, animationDelay);
        }

        super.onPasscodeResult(valid);
    }

    @Override
    public void notifySuccess(final CreatePasscodeResponse object,
            final NetworkServiceCall<?> serviceCall) {

        // The result is acted on only when hostActivity, captured at construction, is a
        // BankDrawerActivity.
        if (this.hostActivity instanceof BankDrawerActivity) {

            this.onPasscodeResult(true);
        }
    }

    @Override
    public boolean notifyError(final ErrorResponse<?> error) {
        boolean errorHandledHere = false;

        if (this.hostActivity instanceof BankDrawerActivity) {

            // Returning true marks the error as shown by this fragment.
            this.onPasscodeResult(false);
            errorHandledHere = true;
        }
        return errorHandledHere;
    }

    @Override
    public void notifyFailure(final Throwable failure) {
    }
}
