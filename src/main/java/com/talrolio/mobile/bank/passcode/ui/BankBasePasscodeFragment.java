package com.talrolio.mobile.bank.passcode.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.common.utils.PassCodeTwoButtonModel;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep3Fragment;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import java.util.HashMap;

/**
 * The passcode steps' base on phones: the passcode fields, indicators and guidelines of
 * BankBasePasscodeFragmentTablet, with the phone screens' sections, enable and retry prompts,
 * passcode toggle and modals.
 */
public abstract class BankBasePasscodeFragment extends BankBasePasscodeFragmentTablet {

    /** Set once the user confirms turning the passcode off, until the unbind answers. */
    protected boolean isDisablingPasscode = false;

    /** The screen's context, set when its view is made. */
    protected Context context;

    /** The phone screen's sections and prompts. */
    protected View introLayout, toggleLayout, passcodeFieldsLayout, enablePromptLayout, retryPromptLayout;

    /** The "use on this device only" option of the update steps. */
    protected RadioButton otherDeviceRadio;

    /** Shown while the passcode status is asked again from the retry prompt. */
    protected ProgressBar progressIndicator;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        introLayout = view.findViewById(R.id.passcode_intro_layout);
        toggleLayout = view.findViewById(R.id.passcode_toggle_layout);
        passcodeFieldsLayout = view.findViewById(R.id.passcode_fields_layout);
        enablePromptLayout = view.findViewById(R.id.passcode_enable_prompt);
        retryPromptLayout = view.findViewById(R.id.passcode_retry_prompt);
        otherDeviceRadio = (RadioButton) view.findViewById(R.id.passcode_other_device_radio);
        progressIndicator = (ProgressBar) view.findViewById(R.id.passcode_progress);

        view.findViewById(R.id.passcode_enable_prompt_yes).setOnClickListener(new EnablePromptYesClickListener(this));
        view.findViewById(R.id.passcode_enable_prompt_no).setOnClickListener(new EnablePromptNoClickListener(this));
        view.findViewById(R.id.passcode_retry_prompt_yes).setOnClickListener(new RetryPromptYesClickListener(this));
        view.findViewById(R.id.passcode_retry_prompt_no).setOnClickListener(new RetryPromptNoClickListener(this));
        passcodeToggle.setOnCheckedChangeListener(new PasscodeToggleListener(this));
        otherDeviceRadio.setOnCheckedChangeListener(new OtherDeviceRadioListener(this));
        return view;
    }

    /**
     * The fields (set up as on tablets when the view is made) take the phone's touch handling: a
     * touch on another field than the current one goes back to it.
     */
    protected void setupFields() {
        for (int i = 0; i < passcodeFields.length; i++) {
            passcodeFields[i].setOnTouchListener(new PasscodeTouchListner(this, i));
        }
    }

    /** Clears the digits typed, the focus staying where it is. */
    protected void clearFields() {
        for (int i = 0; i < passcodeFields.length; i++) {
            passcodeFields[i].setText("");
        }
    }

    protected void focusFirstField() {
        passcodeFields[0].requestFocus();
        showKeyboardFor(0);
    }

    /** A step's result is shown: the host's progress dialog goes. */
    protected void onPasscodeResult(final boolean valid) {
        dismissDialog();
    }

    /** Closes the host's progress dialog. */
    protected void dismissDialog() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        if (activity instanceof AlertDialogParent) {
            ((AlertDialogParent) activity).closeDialog();
        }
    }

    protected void dismissActiveModal() {
        DiscoverModalManager.closeActiveModal();
    }

    /** The toggle turned on: without a passcode on this device, the enable prompt shows. */
    protected void onToggleChecked() {
        if (!hasStoredPasscode()) {
            enablePromptLayout.setVisibility(View.VISIBLE);
        }
    }

    /** The toggle turned off: the user confirms turning the passcode off. */
    protected void onToggleUnchecked() {
        enablePromptLayout.setVisibility(View.GONE);
        if (hasStoredPasscode() && !isDisablingPasscode) {
            final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(DiscoverActivityManager.getActiveActivity(),
                    R.string.passcode_dialog_disabled_title,
                    R.string.passcode_dialog_disable_are_you_sure_content,
                    R.string.passcode_dialog_disabled_title,
                    R.string.dontdisable_passcode);
            modal.hideNeedHelp();
            modal.getOkButton().setOnClickListener(new DisableConfirmClickListener(this, modal));
            modal.getCancelButton().setOnClickListener(new DontDisableClickListener(this, modal));
            BankTrackingHelper.trackPageById(R.string.passcode_disable);
            showCustomAlertDialog(modal);
        }
    }

    /** The other-device option turned off: its section closes. */
    protected void onOptionUnchecked() {
        otherDeviceLayout.setVisibility(View.GONE);
    }

    /** Binds this device to the passcode, or unbinds it, through the bank's onboarding calls. */
    static void sendPasscodeUpdate(final BankBasePasscodeFragment fragment, final boolean unbind, final String passcode) {
        FacadeFactory.getBankOnBoardActivityFacade().callBindDeviceServicecallRetro(fragment.context, passcode, unbind, null);
    }

    /**
     * A one-button modal whose button goes home.
     *
     * @param trackingPageId the page tracked as the modal shows
     * @param orangeTitle whether the title stands out in orange
     */
    protected void showModal(final int titleId, final int contentId, final int buttonTextId, final int trackingPageId,
            final boolean orangeTitle) {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final PassCodeModal modal = new PassCodeModal(activity, titleId, contentId, buttonTextId);
        if (orangeTitle) {
            modal.applyModalStyle();
        }
        modal.hideNeedHelp();
        BankTrackingHelper.trackPageById(trackingPageId);
        if (activity instanceof BankDrawerActivity) {
            modal.getButton().setOnClickListener(new HomeButtonClickListener(this, (BankDrawerActivity) activity));
        }
        showCustomAlertDialog(modal);
    }

    /**
     * The passcode-created modal: its button sets up fingerprint sign-in from the profile, its
     * link goes home.
     */
    protected void showCreatedModal(final int titleId, final int contentId, final int linkTextId, final int trackingPageId,
            final boolean orangeTitle) {
        final PassCodeTwoButtonModel modal = new PassCodeTwoButtonModel(DiscoverActivityManager.getActiveActivity());
        modal.setTitle(titleId);
        if (orangeTitle) {
            modal.setTitleColorOrange();
        }
        modal.setAlertTextResource(contentId);
        modal.hideNeedHelp();
        modal.setOkButtonText(R.string.enable_fingerprint_button_txt);
        modal.setCancelButtonText(linkTextId);
        modal.getOkButton().setOnClickListener(new EnableFingerPrintClickListener(this, modal));
        modal.getCancelButton().setOnClickListener(new CreatedHomeLinkClickListener(this));
        BankTrackingHelper.trackPageById(trackingPageId);
        showCustomAlertDialog(modal);
    }

    static class EnablePromptYesClickListener implements OnClickListener {
        final BankBasePasscodeFragment fragment;

        EnablePromptYesClickListener(BankBasePasscodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Only a BankDrawerActivity can show the enable step 2 fragment. If any other activity is
            // active, the click does nothing.
            Activity currentActivity = DiscoverActivityManager.getActiveActivity();
            if (currentActivity instanceof BankDrawerActivity) {
                ((BankDrawerActivity) currentActivity).makeFragmentVisible(new BankPasscodeEnableStep2Fragment());
            }
        }
    }

    static class EnablePromptNoClickListener implements OnClickListener {
        final BankBasePasscodeFragment fragment;

        EnablePromptNoClickListener(BankBasePasscodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Hides the enable prompt (8 is View.GONE) and sets the toggle back off.
            this.fragment.enablePromptLayout.setVisibility(8);
            this.fragment.passcodeToggle.setChecked(false);
        }
    }

    static class RetryPromptYesClickListener implements OnClickListener {
        final BankBasePasscodeFragment fragment;

        RetryPromptYesClickListener(BankBasePasscodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Progress is shown before the call starts. The flag is set before the call so its
            // response can be handled as a refresh.
            this.fragment.progressIndicator.setVisibility(View.VISIBLE);
            BankConductor.isPasscodeStatusRefresh = true;
            FacadeFactory.getBankOnBoardActivityFacade().callGetPasscodeStatusServiceCallRetro(this.fragment.getContext(), null, null, null);
        }
    }

    static class RetryPromptNoClickListener implements OnClickListener {
        final BankBasePasscodeFragment fragment;

        RetryPromptNoClickListener(BankBasePasscodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Hides the retry prompt (8 is View.GONE) and sets the toggle back off.
            this.fragment.retryPromptLayout.setVisibility(8);
            this.fragment.passcodeToggle.setChecked(false);
        }
    }

    static class PasscodeToggleListener implements OnCheckedChangeListener {
        final BankBasePasscodeFragment fragment;

        PasscodeToggleListener(BankBasePasscodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Routes every toggle change to the fragment. setChecked calls made in code also arrive
            // here.
            if (isChecked) {
                this.fragment.onToggleChecked();
            } else {
                this.fragment.onToggleUnchecked();
            }
        }
    }

    static class OtherDeviceRadioListener implements OnCheckedChangeListener {
        final BankBasePasscodeFragment fragment;

        OtherDeviceRadioListener(BankBasePasscodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only unchecking acts: the fragment handles it, then any open modal is dismissed.
            // Checking does nothing.
            if (!isChecked) {
                this.fragment.onOptionUnchecked();
                this.fragment.dismissActiveModal();
            }
        }
    }

    static class DisableConfirmClickListener implements OnClickListener {
        final BankCustomTwoButtonModal modal;
        final BankBasePasscodeFragment fragment;

        DisableConfirmClickListener(BankBasePasscodeFragment fragment, BankCustomTwoButtonModal bankCustomTwoButtonModal) {
            this.fragment = fragment;
            this.modal = bankCustomTwoButtonModal;
        }

        @Override
        public void onClick(View v) {
            String existingMobilePasscode = null;
            HashMap<String, Object> disableMap = BankTrackingHelper.buildTrackingData(this.fragment.getClass().getName());
            disableMap.put(AnalyticsPage.PAGE_NAME_KEY, "DISABLE_PASSCODE_MODAL_DISABLE_PASSCODE_BTN");
            TrackingHelper.trackAction("DISABLE_PASSCODE_MODAL_DISABLE_PASSCODE_BTN", null, "o", disableMap);
            // The flag is set before the modal closes and the update is sent, so the fragment knows a
            // disable is in progress.
            this.fragment.isDisablingPasscode = true;
            this.modal.dismiss();
            PasscodeUtils updateUtils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity().getApplicationContext(), false);
            // If reading the stored passcode throws, local passcode data is reset and null is sent as
            // the existing passcode.
            try {
                existingMobilePasscode = updateUtils.getStoredPasscode();
            } catch (Exception e) {
                updateUtils.resetPasscodeData();
            }
            // Card settings are updated only when a card account exists.
            if (Globals.hasCardAccount()) {
                FacadeFactory.getCardFacade().updatePasscodeSettings(this.fragment.context, false);
            }
            BankBasePasscodeFragment.sendPasscodeUpdate(this.fragment, true, existingMobilePasscode);
        }
    }

    static class DontDisableClickListener implements OnClickListener {
        final BankCustomTwoButtonModal modal;
        final BankBasePasscodeFragment fragment;

        DontDisableClickListener(BankBasePasscodeFragment fragment, BankCustomTwoButtonModal bankCustomTwoButtonModal) {
            this.fragment = fragment;
            this.modal = bankCustomTwoButtonModal;
        }

        @Override
        public void onClick(View v) {
            // Tracks the decline link before closing the modal.
            HashMap<String, Object> dontDisableMap = BankTrackingHelper.buildTrackingData(this.fragment.getClass().getName());
            dontDisableMap.put(AnalyticsPage.PAGE_NAME_KEY, "DISABLE_PASSCODE_MODAL_DONT_DISABLE_PASSCODE_LNK");
            TrackingHelper.trackAction("DISABLE_PASSCODE_MODAL_DONT_DISABLE_PASSCODE_LNK", null, "o", dontDisableMap);
            this.modal.dismiss();
            // Declining the disable puts the toggle back on. setChecked notifies the toggle's
            // checked-change listener when the state actually changes.
            this.fragment.passcodeToggle.setChecked(true);
        }
    }

    static class ResetFieldsTask implements Runnable {
        final BankBasePasscodeFragment fragment;

        ResetFieldsTask(BankBasePasscodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Fields are reset before focus moves, so entry always restarts from the first field.
            this.fragment.resetFields();
            this.fragment.focusFirstField();
        }
    }

    static class HomeButtonClickListener implements OnClickListener {
        final BankBasePasscodeFragment fragment;
        final BankDrawerActivity activity;

        HomeButtonClickListener(BankBasePasscodeFragment fragment, BankDrawerActivity bankDrawerActivity) {
            this.fragment = fragment;
            this.activity = bankDrawerActivity;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, Object> map;
            // The update step 3 check must stay first, because the later BankBasePasscodeFragment
            // check could also match it. Any other current fragment tracks nothing but still goes
            // home.
            if (this.activity.getCurrentFragment() instanceof BankPasscodeUpdateStep3Fragment) {
                map = BankTrackingHelper.buildTrackingData(this.fragment.getClass().getName());
                map.put(AnalyticsPage.PAGE_NAME_KEY, "PASSCODE_UPDATED_MODAL_HOME_BTN");
                TrackingHelper.trackAction("PASSCODE_UPDATED_MODAL_HOME_BTN", null, "o", map);
            } else if (this.activity.getCurrentFragment() instanceof BankBasePasscodeFragment) {
                map = BankTrackingHelper.buildTrackingData(this.fragment.getClass().getName());
                map.put(AnalyticsPage.PAGE_NAME_KEY, "PASSCODE_DISABLED_MODAL_HOME_BTN");
                TrackingHelper.trackAction("PASSCODE_DISABLED_MODAL_HOME_BTN", null, "o", map);
            }
            // The modal is dismissed and the drawer key set to home before navigating, so the drawer
            // selection matches the page being opened.
            this.fragment.dismissActiveModal();
            BankDrawerLHNHelper.selectedKey = "home";
            BankConductor.navigateToHomePage();
        }
    }

    static class EnableFingerPrintClickListener implements OnClickListener {
        final PassCodeTwoButtonModel model;
        final BankBasePasscodeFragment fragment;

        EnableFingerPrintClickListener(BankBasePasscodeFragment fragment, PassCodeTwoButtonModel passCodeTwoButtonModel) {
            this.fragment = fragment;
            this.model = passCodeTwoButtonModel;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, Object> map = BankTrackingHelper.buildTrackingData(this.fragment.getClass().getName());
            map.put(AnalyticsPage.PAGE_NAME_KEY, "PASSCODE_CREATED_MODAL_ENABLE_FINGER_PRINT_BTN");
            TrackingHelper.trackAction("PASSCODE_CREATED_MODAL_ENABLE_FINGER_PRINT_BTN", null, "o", map);
            // Both the active modal and this two-button model are dismissed. Home is opened first and
            // profile last, so profile is the final destination. Each navigation sets its own drawer
            // key just before it runs.
            this.fragment.dismissActiveModal();
            this.model.dismiss();
            BankDrawerLHNHelper.selectedKey = "home";
            BankConductor.navigateToHomePage();
            BankDrawerLHNHelper.selectedKey = "profile";
            BankConductor.navigateToProfileSettings();
        }
    }

    static class CreatedHomeLinkClickListener implements OnClickListener {
        final BankBasePasscodeFragment fragment;

        CreatedHomeLinkClickListener(BankBasePasscodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Tracks the home link on the passcode-created modal, then dismisses the modal and goes
            // home. The drawer key is set before navigating so the selection matches.
            HashMap<String, Object> map = BankTrackingHelper.buildTrackingData(this.fragment.getClass().getName());
            map.put(AnalyticsPage.PAGE_NAME_KEY, "PASSCODE_CREATED_MODAL_HOME_LNK");
            TrackingHelper.trackAction("PASSCODE_CREATED_MODAL_HOME_LNK", null, "o", map);
            this.fragment.dismissActiveModal();
            BankDrawerLHNHelper.selectedKey = "home";
            BankConductor.navigateToHomePage();
        }
    }

    static class PasscodeTouchListner implements OnTouchListener {
        private int index;
        final BankBasePasscodeFragment fragment;

        public PasscodeTouchListner(BankBasePasscodeFragment fragment, int index) {
            this.fragment = fragment;
            this.index = index;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean brWasClicked = false;
            // Touching any field other than the current one moves focus back to the current input field
            int newIndex = this.fragment.firstEmptyIndex();
            // Both indexes must be valid positions in passcodeFields.
            if (this.index != newIndex) {
                BankBasePasscodeFragment.passcodeFields[this.index].clearFocus();
                BankBasePasscodeFragment.passcodeFields[newIndex].requestFocus();
                this.fragment.showKeyboardFor(newIndex);
                brWasClicked = true;
            }
            // Returns true only when focus was redirected, consuming the touch so the tapped field
            // does not take focus. A touch on the current field passes through normally.
            return brWasClicked;
        }
    }
}
