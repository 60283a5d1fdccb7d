package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep3Fragment;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

class BankBasePasscodeFragment$15 implements OnClickListener {
    final BankBasePasscodeFragment fragment;
    final BankDrawerActivity activity;

    BankBasePasscodeFragment$15(BankBasePasscodeFragment fragment, BankDrawerActivity bankDrawerActivity) {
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
