/*
 * Runs the first phone screen of passcode setup, where the user enters a candidate passcode.
 * onSubmitPasscode checks the text locally with PasscodeUtils and, if it passes, sends it to the
 * onboarding facade for validation. The observer callbacks notifySuccess and notifyError both lead
 * into onPasscodeResult. After animationDelay, a valid result puts the passcode under "passcode"
 * in a bundle and shows BankPasscodeSetupStep2Fragment through the host BankDrawerActivity, while
 * an invalid one clears the fields. onCreateView reads the static
 * BankConductor.passcodeToggleRequested flag and resets it, so only the first view built after a
 * request opens with the toggle on.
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
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragment;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

import java.util.HashMap;

public class BankPasscodeSetupStep1Fragment extends BankBasePasscodeFragment implements
        BankServiceCallResponseObserver<CreatePasscodeResponse> {

    /**
     * Captured once, when the fragment object is constructed, not when it is attached. If the
     * active activity at that moment is not a BankDrawerActivity, both callbacks ignore the result
     * and notifyError returns false.
     */
    final Activity hostActivity = DiscoverActivityManager.getActiveActivity();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // The tracking map is built from the runtime class name, and prop5 is added before the
        // page view is sent, so the view event carries it.
        final HashMap<String, Object> eventAndPage = BankTrackingHelper
                .buildTrackingData(this.getClass().getName());
        eventAndPage.put("my.prop5", "Passcode Setup:Off");
        TrackingHelper.trackPageView("Passcode_Setup-pg", eventAndPage);

        this.setHeaderResource(R.string.passcode_setup_step1_header);
        // The explanatory fields are always shown on this step, and the link that opens the
        // guidelines is hidden.
        this.paraFieldsLayout.setVisibility(View.VISIBLE);
        this.guidelinesLink.setVisibility(View.GONE);

        // Show the guidelines when the conductor has requested it
        if (BankConductor.passcodeToggleRequested) {
            this.showGuidelines();
            this.passcodeToggle.setChecked(true);

            // Don't do this on subsequent screen retrieval
            BankConductor.passcodeToggleRequested = false;
        }

        // captureInitialState runs last, after the header, toggle and fields are set, so whatever
        // it records reflects them.
        this.setupFields();
        this.captureInitialState();

        // Track Page Info
        BankTrackingHelper.trackPageById(R.string.passcode_setup1);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSubmitPasscode() {

        // Only passcodes that pass the local check reach the network. The method returns right
        // after the call, and the outcome arrives later through notifySuccess or notifyError. A
        // rejected passcode goes straight to the invalid path with no request.
        if (this.isValidPasscode(this.getPasscodeText())) {

            FacadeFactory.getBankOnBoardActivityFacade()
                    .callValidateCandidatePasscodeServicecallRetro(activityContext,
                            this.getPasscodeText(), OnBoardHelper.getToken(), null);
            return;
        }

        this.onPasscodeResult(false);
    }

    @Override
    protected boolean isValidPasscode(final String passcode) {
        return PasscodeUtils.isAcceptablePasscode(passcode);
    }

    @Override
    public void notifySuccess(final CreatePasscodeResponse object,
            final NetworkServiceCall<?> serviceCall) {

        // The active activity is looked up again here rather than using hostActivity. Its dialog
        // is closed only on success and only if it is an AlertDialogParent.
        if (DiscoverActivityManager.getActiveActivity() instanceof AlertDialogParent) {
            ((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
        }

        // This check guards the later cast: the delayed success runnable casts hostActivity to
        // BankDrawerActivity to show step 2.
        if (this.hostActivity instanceof BankDrawerActivity) {

            this.onPasscodeResult(true);
        }
    }

    @Override
    public boolean notifyError(final ErrorResponse<?> error) {
        // Returning true tells the caller the error was shown here. Returning false leaves it to
        // other handling.
        boolean errorHandledHere = false;

        if (this.hostActivity instanceof BankDrawerActivity) {

            this.onPasscodeResult(false);
            errorHandledHere = true;
        }
        return errorHandledHere;
    }

    @Override
    public void notifyFailure(final Throwable failure) {
    }

    /**
     * Show Valid or invalid results to the user
     * 
     * @param valid whether the passcode was accepted
     */
    @Override
    protected void onPasscodeResult(final boolean valid) {

        if (valid) {
            showValidState();

            // new Handler() posts to the current thread's looper, so the valid state stays visible
            // for animationDelay before the screen changes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    final BankPasscodeSetupStep2Fragment fragment = new BankPasscodeSetupStep2Fragment();
                    final Bundle bundle = new Bundle();
                    // getPasscodeText is read inside the runnable, after the delay but before
                    // resetFields. Moving resetFields above this line would pass the reset text to
                    // step 2.
                    bundle.putString("passcode", BankPasscodeSetupStep1Fragment.this.getPasscodeText());
                    fragment.setArguments(bundle);
                    ((BankDrawerActivity) BankPasscodeSetupStep1Fragment.this.hostActivity).makeFragmentVisible(fragment);

                    resetFields();
                    hideKeyboard();
                }
            }, animationDelay);

        } else {
            showInvalidState();

            // The invalid entry is tracked at once, not after the delay.
            BankTrackingHelper.trackPageById(R.string.passcode_setup_invalid_entry);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // On failure the entered text is cleared before the fields are reset, so the
                    // user starts the entry again.
                    clearFields();
                    resetFields();
                    hideKeyboard();
                }
            }, animationDelay);
        }

        // super is called after both runnables are scheduled, so its work runs before either
        // delayed block.
        super.onPasscodeResult(valid);
    }

}
