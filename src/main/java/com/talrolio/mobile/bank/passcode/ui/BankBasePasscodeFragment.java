package com.talrolio.mobile.bank.passcode.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.common.utils.PassCodeTwoButtonModel;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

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

        view.findViewById(R.id.passcode_enable_prompt_yes).setOnClickListener(new BankBasePasscodeFragment$2(this));
        view.findViewById(R.id.passcode_enable_prompt_no).setOnClickListener(new BankBasePasscodeFragment$3(this));
        view.findViewById(R.id.passcode_retry_prompt_yes).setOnClickListener(new BankBasePasscodeFragment$4(this));
        view.findViewById(R.id.passcode_retry_prompt_no).setOnClickListener(new BankBasePasscodeFragment$5(this));
        passcodeToggle.setOnCheckedChangeListener(new BankBasePasscodeFragment$6(this));
        otherDeviceRadio.setOnCheckedChangeListener(new BankBasePasscodeFragment$7(this));
        return view;
    }

    /**
     * The fields (set up as on tablets when the view is made) take the phone's touch handling: a
     * touch on another field than the current one goes back to it.
     */
    protected void setupFields() {
        for (int i = 0; i < passcodeFields.length; i++) {
            passcodeFields[i].setOnTouchListener(new BankBasePasscodeFragment$PasscodeTouchListner(this, i));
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
            modal.getOkButton().setOnClickListener(new BankBasePasscodeFragment$8(this, modal));
            modal.getCancelButton().setOnClickListener(new BankBasePasscodeFragment$9(this, modal));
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
            modal.getButton().setOnClickListener(new BankBasePasscodeFragment$15(this, (BankDrawerActivity) activity));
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
        modal.getOkButton().setOnClickListener(new BankBasePasscodeFragment$16(this, modal));
        modal.getCancelButton().setOnClickListener(new BankBasePasscodeFragment$17(this));
        BankTrackingHelper.trackPageById(trackingPageId);
        showCustomAlertDialog(modal);
    }
}
