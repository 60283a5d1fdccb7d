package com.talrolio.mobile.bank.atm;

import android.view.View;

import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

/**
 * Closes the dialog captured at construction, whatever view was clicked.
 */
class AtmMapFragment$7 implements View.OnClickListener {
    final AtmMapFragment outerFragment;
    final DiscoverAlertDialog dialog;

    AtmMapFragment$7(final AtmMapFragment fragment, final DiscoverAlertDialog dialog) {
        this.outerFragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
    }
}
