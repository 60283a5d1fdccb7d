/*
 * Runs the tablet version of the first passcode setup screen. A toggle switches passcode entry on
 * or off and writes the choice to BankPasscodeRouterTablet.enabled. A candidate that passes
 * PasscodeUtils is stored in the static lastPasscode and savedArgs, then sent to the onboarding
 * facade for validation. notifySuccess and notifyError lead into showResultIndicator. After
 * animationDelay, a valid result closes the host's dialog, clears the static savedArgs of
 * BankPasscodeSetupStep2FragmentTablet and shows that fragment with the passcode in its arguments.
 * The static fields outlive any one instance and configuration changes.
 */
package com.talrolio.mobile.bank.passcode.ui.setup;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.BankPasscodeRouterTablet;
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

public class BankPasscodeSetupStep1FragmentTablet extends BankBasePasscodeFragmentTablet implements
        BankServiceCallResponseObserver<CreatePasscodeResponse> {

    /**
     * Static and shared by every instance. It is set on each accepted submit and read later by the
     * delayed success runnable and by onConfigurationChanged.
     */
    public static String lastPasscode;
    /**
     * Static bundle taken from Utils.getPrimaryBundle() when the class loads. This class keeps the
     * last accepted passcode in it under "passcode".
     */
    public static Bundle savedArgs = Utils.getPrimaryBundle();
    /**
     * Captured at construction. The callbacks and the success runnable rely on it being a
     * BankDrawerActivity.
     */
    final Activity hostActivity = DiscoverActivityManager.getActiveActivity();
    private static String TAG = "PasscodeSetupStep1Fragment";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final HashMap<String, Object> eventAndPage = BankTrackingHelper
                .buildTrackingData(this.getClass().getName());
        eventAndPage.put("my.prop5", "Passcode Setup:Off");
        TrackingHelper.trackPageView("Passcode_Setup-pg", eventAndPage);

        // Unlike the phone step, the tablet sets both a header and a paragraph resource.
        this.setHeaderResource(R.string.passcode_enable_title);
        this.setParagraphResource(R.string.create_passcode_title);

        this.guidelinesLink.setVisibility(View.GONE);
        // On tablet the guidelines are always open. Their close control and the forgot link are
        // hidden, so neither can be used on this screen.
        this.showGuidelines();

        // Hide the forgot link
        this.guidelinesClose.setVisibility(View.GONE);
        this.forgotPasscode.setVisibility(View.GONE);

        // Show the fields when the conductor has requested it
        if (BankConductor.passcodeToggleRequested) {

            this.paraFieldsLayout.setVisibility(View.VISIBLE);
            this.passcodeToggle.setChecked(true);

            // Don't do this on subsequent screen retrieval
            BankConductor.passcodeToggleRequested = false;
        } else {

            // Without a conductor request the view starts with hidden fields and an
            // unchecked toggle. The toggle is reset before the listener is attached, so this does not
            // fire it or change BankPasscodeRouterTablet.enabled.
            this.getParaFieldsLayout().setVisibility(View.GONE);
            this.passcodeToggle.setChecked(false);
        }

        this.setupToggleListener();
        // The keyboard is hidden and the initial state captured only after the toggle and its
        // listener are in place.
        this.hideKeyboard();
        this.captureInitialState();

        // Track Page Info
        BankTrackingHelper.trackPageById(R.string.passcode_Setup1);

        return view;
    }

    // Shows the passcode fields only while the toggle is on
    public void setupToggleListener() {

        // Checking the toggle sets the router flag and shows the fields. Unchecking clears the
        // flag, hides the fields and hides the keyboard.
        this.passcodeToggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView,
                            final boolean isChecked) {
                        BankPasscodeRouterTablet.enabled = isChecked;
                        if (BankPasscodeRouterTablet.enabled) {
                            BankPasscodeSetupStep1FragmentTablet.this.
                                    getParaFieldsLayout().setVisibility(View.VISIBLE);
                        } else {
                            BankPasscodeSetupStep1FragmentTablet.this.
                                    getParaFieldsLayout().setVisibility(View.GONE);
                            // The button is already unchecked here. CompoundButton notifies
                            // listeners only when its state changes, so this call does not
                            // re-enter the listener.
                            BankPasscodeSetupStep1FragmentTablet.this.passcodeToggle.setChecked(false);
                            BankPasscodeSetupStep1FragmentTablet.this.hideKeyboard();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onSubmitPasscode() {

        if (this.isValidPasscode(this.getPasscodeText())) {

            // The passcode is stored before the network call, because the delayed success runnable
            // and onConfigurationChanged read these statics instead of the text field.
            // this.savedArgs refers to the static bundle.
            lastPasscode = this.getPasscodeText();
            this.savedArgs.putString("passcode", lastPasscode);

            FacadeFactory.getBankOnBoardActivityFacade()
                    .callValidateCandidatePasscodeServicecallRetro(activityContext,
                            this.getPasscodeText(), OnBoardHelper.getToken(), null);
            return;
        }

        // A local rejection shows the invalid state with no request.
        this.showResultIndicator(false);
    }

    @Override
    protected boolean isValidPasscode(final String passcode) {
        return PasscodeUtils.isAcceptablePasscode(passcode);
    }

    @Override
    public void notifySuccess(final CreatePasscodeResponse object,
            final NetworkServiceCall<?> serviceCall) {

        // No dialog is closed here. The success runnable closes hostActivity's dialog after the
        // delay.
        if (this.hostActivity instanceof BankDrawerActivity) {

            this.showResultIndicator(true);
        }
    }

    @Override
    public boolean notifyError(final ErrorResponse<?> error) {
        // The active activity's dialog is closed before the method decides whether to handle the
        // error. The cast assumes that activity is an AlertDialogParent.
        boolean errorHandledHere = false;
        ((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
        if (this.hostActivity instanceof BankDrawerActivity) {
            this.showResultIndicator(false);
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
    protected void showResultIndicator(final boolean valid) {

        if (valid) {
            this.showValidState();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // This is hostActivity, captured at construction. It must be a
                    // BankDrawerActivity that also implements
                    // AlertDialogParent.
                    final Activity activity = BankPasscodeSetupStep1FragmentTablet.this.hostActivity;
                    ((AlertDialogParent) activity).closeDialog();
                    final BankPasscodeSetupStep2FragmentTablet fragment = new BankPasscodeSetupStep2FragmentTablet();
                    final Bundle bundle = new Bundle();

                    // Step 2's onCreateView falls back to getArguments only when its static
                    // savedArgs is null or empty. Clearing it makes step 2 read the bundle built
                    // here instead of a passcode left from an earlier pass.
                    BankPasscodeSetupStep2FragmentTablet.savedArgs.clear();
                    // Uses lastPasscode recorded at submit rather than the field text, so the
                    // passcode does not depend on what the fields hold after the delay.
                    bundle.putString("passcode", BankPasscodeSetupStep1FragmentTablet.lastPasscode);
                    fragment.setArguments(bundle);
                    ((BankDrawerActivity) activity).makeFragmentVisible(fragment);
                    // Indicators and fields are reset after step 2 is requested, leaving this
                    // screen blank if the user comes back to it.
                    BankPasscodeSetupStep1FragmentTablet.this.resetIndicators();
                    BankPasscodeSetupStep1FragmentTablet.this.resetFields();

                }
            }, this.animationDelay);

        } else {
            this.showInvalidState();

            // Invalid entries are tracked immediately, before the delayed reset.
            BankTrackingHelper.trackPageById(R.string.Passcode_setup_invalid_entry);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // After a failure the guidelines are shown again before the indicators and
                    // fields are reset.
                    BankPasscodeSetupStep1FragmentTablet.this.showGuidelines();
                    BankPasscodeSetupStep1FragmentTablet.this.resetIndicators();
                    BankPasscodeSetupStep1FragmentTablet.this.resetFields();
                }
            }, this.animationDelay);
        }

        // super runs after both runnables are scheduled, so it finishes before either delayed
        // block.
        super.showResultIndicator(valid);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Sets the base class's skipArgumentsOnce flag and writes lastPasscode back into the
        // static bundle, so the accepted passcode stays in savedArgs across the configuration
        // change.
        skipArgumentsOnce = true;
        BankPasscodeSetupStep1FragmentTablet.savedArgs.putString("passcode",
                BankPasscodeSetupStep1FragmentTablet.lastPasscode);
    }

}
