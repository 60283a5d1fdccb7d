package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

class BankBasePasscodeFragment$17 implements OnClickListener {
    final BankBasePasscodeFragment fragment;

    BankBasePasscodeFragment$17(BankBasePasscodeFragment fragment) {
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
