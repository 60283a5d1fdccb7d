package com.talrolio.mobile.bank.atm;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;

/**
 * Help modal button that leads on to the icon key. The flag is cleared and the modal dismissed
 * before the key opens.
 */
class AtmMapFragment$4 implements View.OnClickListener {
    final AtmMapFragment outerFragment;

    AtmMapFragment$4(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.outerFragment.setHelpModalShowing(false);
        this.outerFragment.helpModal.dismiss();
        this.outerFragment.showIconKey();
        BankTrackingHelper.trackPageById(R.string.Atmiconkey);
    }
}
