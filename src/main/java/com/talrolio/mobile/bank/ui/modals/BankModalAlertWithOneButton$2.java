/*
 * Click listener that closes whichever dialog its field holds.
 */
package com.talrolio.mobile.bank.ui.modals;

import android.view.View;

class BankModalAlertWithOneButton$2 implements android.view.View.OnClickListener {

    /**
     * If this is null, onClick throws.
     */
    BankModalAlertWithOneButton dialog;

    @Override
    public void onClick(final View v) {

        dialog.dismiss();
    }

}
