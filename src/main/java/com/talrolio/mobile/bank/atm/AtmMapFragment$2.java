package com.talrolio.mobile.bank.atm;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Help icon handler. It logs the tap as an action, opens the icon key and then records the icon
 * key page view.
 */
class AtmMapFragment$2 implements View.OnClickListener {
    final AtmMapFragment outerFragment;

    AtmMapFragment$2(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(this.outerFragment.getClass().getName());
        data.put(AnalyticsPage.ATM_FEATURE, "ATM_HelpIcon");
        TrackingHelper.trackAction("ATM_HelpIcon", null, "o", data);
        // The action is logged before the key opens, and the page view is recorded after it.
        this.outerFragment.showIconKey();
        BankTrackingHelper.trackPageById(R.string.Atmiconkey);
    }
}
