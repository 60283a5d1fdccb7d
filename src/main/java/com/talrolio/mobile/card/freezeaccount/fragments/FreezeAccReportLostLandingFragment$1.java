package com.talrolio.mobile.card.freezeaccount.fragments;

import android.view.View;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Logs the continue tap, then asks the parent to show the confirm step. The parent fragment must
 * be a FreezeAccMasterFragment, or the cast throws.
 */
class FreezeAccReportLostLandingFragment$1 implements View.OnClickListener {
    final FreezeAccReportLostLandingFragment fragment;

    @Override
    public void onClick(View view) {
        final HashMap<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("my.prop1", "REPORT_LOST_STOLEN_LANDING_CONTINUE_BTN");
        hashmap.put("pe", "lnk_o");
        hashmap.put("pev1", "REPORT_LOST_STOLEN_LANDING_CONTINUE_BTN");
        TrackingHelper.trackPageView(null, hashmap);
        ((FreezeAccMasterFragment)fragment.getParentFragment()).showFragment(new FreezeAccReportLostConfirmFragment());
    }

    FreezeAccReportLostLandingFragment$1(FreezeAccReportLostLandingFragment fragment) {
        this.fragment = fragment;
    }
}
