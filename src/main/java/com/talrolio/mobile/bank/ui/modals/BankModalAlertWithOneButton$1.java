/*
 * Click listener that dismisses the dialog stored in its field.
 */
package com.talrolio.mobile.bank.ui.modals;

import android.view.View;

class BankModalAlertWithOneButton$1 implements View.OnClickListener {

    /**
     * Must be set before any click.
     */
    BankModalAlertWithOneButton dialog;

    BankModalAlertWithOneButton$1() {
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();

    }

}
