package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

import java.util.HashMap;

class BankBasePasscodeFragment$8 implements OnClickListener {
    final BankCustomTwoButtonModal modal;
    final BankBasePasscodeFragment fragment;

    BankBasePasscodeFragment$8(BankBasePasscodeFragment fragment, BankCustomTwoButtonModal bankCustomTwoButtonModal) {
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
