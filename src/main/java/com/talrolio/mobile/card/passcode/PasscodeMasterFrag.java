/*
 * Routes the user into one of the passcode flows according to the account's passcode status
 * fetched from the server. populateContent reads the locally stored token, requests the status,
 * and onSuccess stores the two status flags before routeByStatus picks the forgot, update, remove,
 * enable or setup screen. The forgot, setup and update paths first run strong authentication, and
 * their PasscodeStrongAuthFlow handler shows the chosen child fragment on success; enable and
 * remove show their child fragment directly. serviceType is set before each request and read by
 * both result callbacks and by the retry handler, so it must be assigned before the service call.
 */
package com.talrolio.mobile.card.passcode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fingerprint.utils.CardFingerPrintUtils;
import com.talrolio.mobile.card.manageprofile.ManageProfileLandingFragment;
import com.talrolio.mobile.card.manageprofile.ManageProfileMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerHelper;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.passcode.enable.PasscodeEnableStep1Fragment;
import com.talrolio.mobile.card.passcode.forgot.PasscodeForgotStep1Fragment;
import com.talrolio.mobile.card.passcode.model.json.Status;
import com.talrolio.mobile.card.passcode.remove.PasscodeRemoveFragment;
import com.talrolio.mobile.card.passcode.services.PasscodeServiceClass;
import com.talrolio.mobile.card.passcode.setup.PasscodeSetupStep1Fragment;
import com.talrolio.mobile.card.passcode.setup.PasscodeSetupStep2Fragment;
import com.talrolio.mobile.card.passcode.update.PasscodeUpdateStep1Fragment;
import com.talrolio.mobile.card.passcode.utils.PasscodeBackHandlingListener;
import com.talrolio.mobile.card.passcode.utils.PasscodeConstants;
import com.talrolio.mobile.card.passcode.utils.PasscodeConstants.KeyBoardState;
import com.talrolio.mobile.card.passcode.utils.PasscodeConstants.PasscodeState;
import com.talrolio.mobile.card.passcode.utils.PasscodeConstants.PasscodeToggleState;
import com.talrolio.mobile.card.passcode.utils.PasscodeConstants.ServiceType;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

/**
 * This is master Fragment to route passcode setup, enable, remove, update,
 * change flows. Determines if passcode is enabled and if the device has been
 * bound to account.
 */
public class PasscodeMasterFrag extends BaseMasterFragment implements
        CardEventListener {

    /**
     * Compared against TOGGLE_CHECKED and TOGGLE_UNCHECKED in the back-press checks to decide
     * whether setup step 1 asks for confirmation or step 2 ignores the back press.
     */
    public PasscodeConstants.PasscodeToggleState toggleState;
    public PasscodeConstants.PasscodeState passcodeState;
    /**
     * Set to HIDE_KEYBOARD when the cancel-confirmation modal is shown.
     */
    public PasscodeConstants.KeyBoardState keyboardState;
    private PasscodeUtils passcodeUtils;
    /**
     * Copied from the status response in onSuccess; together with deviceBoundToAccount it drives
     * routeByStatus and the passcode profile setting.
     */
    private boolean accountHasPasscode;
    private boolean deviceBoundToAccount;
    /**
     * Read by onSuccess, OnError and PasscodeStatusSAHandler to decide how a result is handled, so
     * it has to hold the type of the request in flight.
     */
    PasscodeConstants.ServiceType serviceType;
    /**
     * Kept after the status request so PasscodeStatusSAHandler can resend the same token after
     * strong authentication.
     */
    String passcodeToken;
    /**
     * Captured in onAttach; navigateSetup and the overview modal use it, and
     * navigateToManageProfile falls back to it once the fragment is no longer added.
     */
    private Context context;
    public static String logTag = "PasscodeMasterFrag";
    /**
     * Held in a field so the positive runnable built in showOverviewModal can dismiss the same
     * modal instance.
     */
    EnhancedCustomContentModal overviewModal = null;
    /**
     * Captured in onCreateView so PasscodeStrongAuthFlow can reach the activity's fragment manager
     * from its callback.
     */
    FragmentActivity activity;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View v = super.onCreateView(inflater, container,
                savedInstanceState);

        // Built on the application context; getStatusAndRoute, trackSetupStatus and routeByStatus
        // all read stored passcode state through this instance.
        passcodeUtils = new PasscodeUtils(getActivity()
                .getApplicationContext(), true);
        activity = getActivity();
        // When the static setup-pending flag is set, the activity's back action runs at once,
        // before this view is even returned.
        if (CardFingerPrintUtils.passcodeSetupPending) {
            ((CardDrawerActivity) getActivity()).onBackPressedAction();
        }

        return v;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_passcode;
    }

    @Override
    public void populateContent() {
        getStatusAndRoute();
    }

    /**
     * With a stored token, the clear value is read first; if that throws, the stored token is
     * deleted and the method returns without requesting status, so no routing happens. With no
     * stored token, null is sent as the token.
     */
    public void getStatusAndRoute() {
        String token = null;
        if (passcodeUtils.getPasscodeToken() != null) {
            try {
                token = passcodeUtils.getClearPasscodeToken();
            } catch (final Exception e) {
                Utils.log(logTag,
                        "getStatusAndRoute gets Exception at pUtils.getClearPasscodeToken(): "
                                + e);
                passcodeUtils.deletePasscodeToken();
                return;
            }
        }
        passcodeToken = token;
        loadPasscodeStatus(passcodeToken);
    }

    /**
     * Reports "On" or "Off" depending only on whether a token is stored locally;
     * PasscodeStrongAuthFlow calls it just before showing the child screen.
     */
    public void trackSetupStatus() {
        final HashMap<String, Object> params = new HashMap<String, Object>();

        if (passcodeUtils.getPasscodeToken() != null) {
            params.put("my.prop5", "Passcode Setup:On");
        } else {
            params.put("my.prop5", "Passcode Setup:Off");
        }
        TrackingHelper.trackPageView("Passcode_Setup-pg", params);
    }

    /**
     * The order of checks matters: a pending forgot request wins only if the account has a
     * passcode, and its flag is cleared so it is used once. Otherwise a locally enabled passcode
     * leads to the update menu when the device is bound and to removal when it is not (enabled but
     * unbound gives remove), an account passcode without local enabling leads to enable, and
     * everything else to setup.
     */
    private void routeByStatus() {

        if (passcodeUtils.isResetPending()) {
            passcodeUtils.setResetPending(false);
        }
        // A forgot flag with accountHasPasscode false is left set and falls through to the later
        // checks.
        if (passcodeUtils.isForgotPasscode() && accountHasPasscode) {

            passcodeUtils.setForgotPasscode(false);

            navigateForgot();
        } else if (passcodeUtils.isPasscodeEnabled()) {

            if (deviceBoundToAccount) {

                navigateMenu();
            } else {

                navigateRemove();
            }

        } else if (accountHasPasscode) {

            navigateEnable();
        } else {

            navigateSetup();
        }
    }

    /**
     * Strong authentication runs against the status endpoint path appended to the base URL
     * resource; on success PasscodeStrongAuthFlow shows forgot step 1.
     */
    public void navigateForgot() {
        Utils.log(logTag, "Navigate Forgot");

        final StrongAuthHandler sHandler = new StrongAuthHandler(getActivity(),
                new PasscodeStrongAuthFlow(this,
                        new PasscodeForgotStep1Fragment()), false, true, 0, 0);
        sHandler.setTransUrl(getActivity().getResources().getString(
                R.string.discover_url)
                + "personalprofile/v1/passcode/status");
        sHandler.authenticate();
    }

    /**
     * The overview modal appears only while the static flag on PasscodeBaseFragment is false;
     * strong authentication starts right after it and uses the attached context rather than
     * getActivity.
     */
    public void navigateSetup() {
        Utils.log(logTag, "Navigate Setup");

        if (!PasscodeBaseFragment.overviewModalShown) {
            showOverviewModal();
        }
        final StrongAuthHandler sHandler = new StrongAuthHandler(context,
                new PasscodeStrongAuthFlow(this, new PasscodeSetupStep1Fragment()), false, true);

        sHandler.setTransUrl(context.getResources().
                getString(R.string.discover_url)
                + "personalprofile/v1/passcode/status");
        sHandler.authenticate();
    }

    /**
     * Enable needs no strong authentication here, so the step 1 screen is shown immediately.
     */
    public void navigateEnable() {
        Utils.log(logTag, "Navigate Enable");

        showChildFragment(new PasscodeEnableStep1Fragment());
    }

    private void navigateRemove() {
        Utils.log(logTag, "Navigate Remove");

        showChildFragment(new PasscodeRemoveFragment());
    }

    /**
     * Reached when the passcode is enabled locally and the device is bound; the update flow is
     * gated by the same strong-authentication request used for setup and forgot.
     */
    private void navigateMenu() {
        Utils.log(logTag, "Navigate Menu");

        final StrongAuthHandler sHandler = new StrongAuthHandler(getActivity(),
                new PasscodeStrongAuthFlow(this,
                        new PasscodeUpdateStep1Fragment()), false, true);
        sHandler.setTransUrl(getActivity().getResources().
                getString(R.string.discover_url)
                + "personalprofile/v1/passcode/status");
        sHandler.authenticate();
    }
    
    /**
     * Setup step 1 asks for confirmation only while the toggle is checked; any other fragment
     * implementing PasscodeBackHandlingListener always asks. For example, step 1 with the toggle
     * unchecked returns false here and its back press is delegated.
     */
    private boolean needsCancelConfirmation(final Fragment currentFragmentOnBackstack) {
        if (currentFragmentOnBackstack instanceof PasscodeSetupStep1Fragment) {
            return toggleState == PasscodeConstants.PasscodeToggleState.TOGGLE_CHECKED;
        }
        return (currentFragmentOnBackstack instanceof PasscodeBackHandlingListener);
    }

    /**
     * True only for setup step 2 reached with the toggle unchecked, the one case in which
     * onBackPressed drops the back press.
     */
    private boolean isToggleOffStep2(final Fragment currentFragmentOnBackstack) {
        return toggleState == PasscodeConstants.PasscodeToggleState.TOGGLE_UNCHECKED
                && currentFragmentOnBackstack instanceof PasscodeSetupStep2Fragment;
    }

    /**
     * The top child back-stack entry name is used as the fragment tag. Three outcomes follow:
     * toggle-off step 2 returns false with no action, confirmation cases show a modal and return
     * true, and everything else defers to the base class result. An empty child back stack returns
     * false immediately.
     */
    @Override
    public boolean onBackPressed() {
        final int index = getChildFragmentManager().getBackStackEntryCount();
        boolean shouldBackBePropagated = true;
        if (index <= 0) {
            return false;
        }
        final String name = getChildFragmentManager().getBackStackEntryAt(index - 1).getName();
        final Fragment currentFragmentOnBackstack = getChildFragmentManager()
                .findFragmentByTag(name);
        if (isToggleOffStep2(currentFragmentOnBackstack)) {
            shouldBackBePropagated = false;
        } else if (needsCancelConfirmation(currentFragmentOnBackstack)) {
            keyboardState = PasscodeConstants.KeyBoardState.HIDE_KEYBOARD;
            // OK navigates back to the profile screens; cancel and the third action both run
            // NoNavigateAction, so the user stays in the flow, and touches outside are ignored.
            final EnhancedTwoButtonModal twoButtonModal = new EnhancedTwoButtonModal(
                    getActivity(),
                    R.string.card_passcode_change_cancel_modal_title,
                    R.string.card_passcode_change_cancel_modal_content,
                    R.string.card_passcode_change_cancel_modal_action_ok,
                    R.string.card_passcode_change_cancel_modal_action_cancel,
                    new NavigateProfileAndSettingsAction(this),
                    new NoNavigateAction(this),
                    new NoNavigateAction(this));
            twoButtonModal.hideNeedHelpFooter();
            twoButtonModal.hideErrorIcon();
            twoButtonModal.setCanceledOnTouchOutside(false);
            twoButtonModal.show();
        } else {
            // Let the fragment handle the back press itself
            shouldBackBePropagated = super.onBackPressed();
        }

        return shouldBackBePropagated;
    }

    /**
     * serviceType is assigned before the call because both result callbacks dispatch on it.
     */
    void loadPasscodeStatus(final String _passcodeToken) {

        serviceType = PasscodeConstants.ServiceType.GET_PASSCODE_STATUS;

        new PasscodeServiceClass(getActivity()).getPasscodeStatus2(
                _passcodeToken, this);
    }

    /**
     * Clears the profile landing click block first so the user can tap again whatever the outcome.
     * Only ErrorBean results are handled; other error objects are ignored.
     */
    @Override
    public void OnError(final Object pError) {

        ManageProfileLandingFragment.clickBlocked = false;
        if (pError instanceof ErrorBean) {

            ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean) pError);

            switch (serviceType) {

                case GET_PASSCODE_STATUS:

                    // A status failure goes to the card error handler with
                    // PasscodeStatusSAHandler, which reloads status after a successful strong
                    // authentication; retry and cancel only hide the spinner.
                    new CardErrorHandlerImpl(new PasscodeStatusSAHandler(this),
                            new CardErrorCallbackListener() {

                                @Override
                                public void onRetry() {
                                    Utils.hideSpinner();
                                }

                                @Override
                                public void onCancel() {
                                    Utils.hideSpinner();
                                }

                            }).handleError(getActivity(), (ErrorBean) pError);

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Routing runs before the spinner is hidden. The profile setting is true only when both flags
     * are true: an account with a passcode on an unbound device stores false.
     */
    @Override
    public void onSuccess(final Object pResponse) {
        ManageProfileLandingFragment.clickBlocked = false;
        switch (serviceType) {

            case GET_PASSCODE_STATUS:

                final Status status = (Status) pResponse;

                Utils.log(logTag, status.toString());

                accountHasPasscode = status.isAccountHasPasscode();
                deviceBoundToAccount = status.isDeviceBoundToThisAccount();

                routeByStatus();
                Utils.hideSpinner();
                // A failure while saving the setting is printed and swallowed, so routing already
                // done is not affected.
                try {
                    CardDrawerHelper
                            .getInstance(this.getActivity())
                            .setSetting(
                                    Constants.PROFILE_SETTINGS_KEY.PASSCODE,
                                    accountHasPasscode & deviceBoundToAccount);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the activity as the context used later by setup navigation, the overview modal and
     * the manage-profile fallback.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * The same runnable serves both modal callbacks, so either one dismisses the modal, records
     * the close action and hides the keyboard.
     */
    protected void showOverviewModal() {
        TrackingHelper.trackPageView("Passcode_Overview_Modal-pg");
        final Runnable onPositive = new Runnable() {

            @Override
            public void run() {
                overviewModal.dismiss();
                final HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(getActivity().getResources().getString(R.string.prop1), "PASSCODE_OVERVIEW_MODAL_CLOSE_LNK");
                TrackingHelper.trackAction("PASSCODE_OVERVIEW_MODAL_CLOSE_LNK", null, "o", params);
                hideKeyboard();
            }

        };
        overviewModal = new EnhancedCustomContentModal(context,
                R.layout.passcode_overview_modal,
                R.string.card_passcode_overview_button, onPositive, onPositive);
        overviewModal.setCanceledOnTouchOutside(false);
        overviewModal.show();
    }

    /**
     * Reads the activity back-stack entry second from the top, so at least two entries must exist.
     * If it is the profile landing screen, a single pop reveals it; otherwise this entry is popped
     * and a new ManageProfileMasterFragment is shown, through getActivity while added and through
     * the stored context after detachment.
     */
    public void navigateToManageProfile() {
        // Pop back to the profile landing screen if it is directly below, otherwise open the profile master fragment
        if (getActivity().getSupportFragmentManager()
                .getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 2).getName()
                .equalsIgnoreCase("ManageProfileLandingFragment")) {

            getActivity().getSupportFragmentManager().popBackStack();

        } else {
            getActivity().getSupportFragmentManager().popBackStack();
            if (isAdded()) {
                ((CardDrawerActivity) getActivity())
                        .makeFragmentVisible(new ManageProfileMasterFragment());
            } else {
                ((CardDrawerActivity) context)
                        .makeFragmentVisible(new ManageProfileMasterFragment());
            }
        }
    }

    /**
     * Does nothing when detached or when no view has focus, since the window token comes from the
     * focused view.
     */
    protected void hideKeyboard() {
        final Activity activity = getActivity();
        if (activity != null) {
            final View view = activity.getCurrentFocus();
            if (view != null) {
                final InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * OK action of the back-press confirmation modal: hides the keyboard, then leaves the passcode
     * flow for the profile screens.
     */
    public static class NavigateProfileAndSettingsAction implements Runnable {

        final private PasscodeMasterFrag frag;

        public NavigateProfileAndSettingsAction(final PasscodeMasterFrag frag) {
            this.frag = frag;
        }

        @Override
        public void run() {
            frag.hideKeyboard();
            frag.navigateToManageProfile();
        }

    }

    /**
     * Used for the modal's cancel and dismiss callbacks; it runs nothing, so the current passcode
     * screen stays in place.
     */
    public static class NoNavigateAction implements Runnable {

        final private PasscodeMasterFrag frag;

        public NoNavigateAction(final PasscodeMasterFrag frag) {
            this.frag = frag;
        }

        @Override
        public void run() {
            // NOP reason: empty method body not wrong
        }
    }

    /**
     * Success handler for status calls.
     */
    static class PasscodeStatusSAHandler extends
            StrongAuthDefaultResponseHandler {

        final PasscodeMasterFrag frag;

        PasscodeStatusSAHandler(final PasscodeMasterFrag frag) {
            this.frag = frag;
        }

        /**
         * Called after strong authentication succeeds inside status error handling; it resends the
         * stored token only while serviceType is still GET_PASSCODE_STATUS, which re-enters
         * onSuccess and routing.
         */
        @Override
        public void onSuccess(final Object pResponse) {

            switch (frag.serviceType) {

                case GET_PASSCODE_STATUS:

                    frag.loadPasscodeStatus(frag.passcodeToken);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Carries the child screen to open once strong authentication succeeds; each navigate method
     * builds one with its own step 1 fragment.
     */
    static final class PasscodeStrongAuthFlow extends
    StrongAuthDefaultResponseHandler {
        final PasscodeMasterFrag frag;

        private PasscodeBaseFragment fragment;

        public PasscodeStrongAuthFlow(final PasscodeMasterFrag frag,
                final PasscodeBaseFragment pPasscodeFragment) {
            this.frag = frag;
            fragment = pPasscodeFragment;
        }

        /**
         * Finds the master fragment in the activity manager by its simple class name tag and, if
         * present, makes it visible again on the UI thread; the chosen child is then tracked and
         * shown whether or not the lookup succeeded.
         */
        @Override
        public void onSuccess(final Object response) {
            Utils.log(PasscodeMasterFrag.logTag,
                    "StrongAuth success: about to make fragment visible");
            Utils.hideSpinner();
            final PasscodeMasterFrag pFrag = (PasscodeMasterFrag) frag.activity
                    .getSupportFragmentManager().findFragmentByTag(
                            PasscodeMasterFrag.class.getSimpleName());
            final CardDrawerActivity activity = (CardDrawerActivity) frag.activity;
            if (pFrag != null) {

                // Bring the master fragment back into view on the UI thread
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        activity.makeFragmentVisible(pFrag, false);
                    }
                });

            }
            if (fragment != null) {
                frag.trackSetupStatus();
                frag.showChildFragment(fragment);
            }
        }

        /**
         * Each failure callback keeps the base class handling and only adds hiding the spinner
         * shown during authentication.
         */
        @Override
        public void onStrongAuthError(final Object resp) {
            super.onStrongAuthError(resp);
            Utils.hideSpinner();
        }

        @Override
        public void onError(final Object resp) {
            super.onError(resp);
            Utils.hideSpinner();
        }

        @Override
        public void onStrongAuthCancelled(final Object resp) {
            super.onStrongAuthCancelled(resp);
            Utils.hideSpinner();
        }

        @Override
        public void onStrongAuthFailure(final Object resp) {
            super.onStrongAuthFailure(resp);
            Utils.hideSpinner();
        }
    }
}
