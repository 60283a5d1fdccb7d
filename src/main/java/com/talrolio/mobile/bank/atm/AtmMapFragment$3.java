package com.talrolio.mobile.bank.atm;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Help modal cancel. It only logs and clears the showing flag.
 */
class AtmMapFragment$3 implements DialogInterface.OnCancelListener {
    final AtmMapFragment outerFragment;

    AtmMapFragment$3(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        Log.i("modal", "dismiss");
        this.outerFragment.setHelpModalShowing(false);
    }
}
