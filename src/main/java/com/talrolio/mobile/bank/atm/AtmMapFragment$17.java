package com.talrolio.mobile.bank.atm;

import android.content.DialogInterface;

/**
 * Clears isDialogShowing whenever the dialog closes, including on cancel.
 */
class AtmMapFragment$17 implements DialogInterface.OnDismissListener {
    final AtmMapFragment outerFragment;

    AtmMapFragment$17(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        this.outerFragment.isDialogShowing = false;
    }
}
