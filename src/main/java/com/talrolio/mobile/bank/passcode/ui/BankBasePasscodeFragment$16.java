package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.common.utils.PassCodeTwoButtonModel;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

class BankBasePasscodeFragment$16 implements OnClickListener {
    final PassCodeTwoButtonModel model;
    final BankBasePasscodeFragment fragment;

    BankBasePasscodeFragment$16(BankBasePasscodeFragment fragment, PassCodeTwoButtonModel passCodeTwoButtonModel) {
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
