package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

class BankBasePasscodeFragment$9 implements OnClickListener {
    final BankCustomTwoButtonModal modal;
    final BankBasePasscodeFragment fragment;

    BankBasePasscodeFragment$9(BankBasePasscodeFragment fragment, BankCustomTwoButtonModal bankCustomTwoButtonModal) {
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
