package com.talrolio.mobile.bank.atm;

import android.view.View;

/**
 * Button handler that shows or hides the ATM list.
 */
class AtmMapFragment$14 implements View.OnClickListener {
    final AtmMapFragment outerFragment;

    AtmMapFragment$14(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.outerFragment.toggleList();
    }
}
