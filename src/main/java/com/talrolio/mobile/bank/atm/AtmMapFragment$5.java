package com.talrolio.mobile.bank.atm;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;

/**
 * Help modal button for tips. It closes the modal and records the tips page view; nothing else
 * opens.
 */
class AtmMapFragment$5 implements View.OnClickListener {
    final AtmMapFragment outerFragment;

    AtmMapFragment$5(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.outerFragment.setHelpModalShowing(false);
        this.outerFragment.helpModal.dismiss();
        BankTrackingHelper.trackPageById(R.string.Atmtips);
    }
}
