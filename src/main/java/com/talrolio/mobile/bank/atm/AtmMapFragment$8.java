package com.talrolio.mobile.bank.atm;

import android.content.DialogInterface;

/**
 * Clears the alert-showing flag when the alert is cancelled.
 */
class AtmMapFragment$8 implements DialogInterface.OnCancelListener {
    final AtmMapFragment outerFragment;

    AtmMapFragment$8(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        this.outerFragment.setAlertShowing(false);
    }
}
