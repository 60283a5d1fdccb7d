/*
 * Click handler that dismisses the dialog its field refers to.
 */
package com.talrolio.mobile.bank.ui.modals;

import android.view.View;

class BankModalAlertWithOneButton$3 implements android.view.View.OnClickListener {

    /**
     * Assign before any click occurs.
     */
    BankModalAlertWithOneButton dialog;

    @Override
    public void onClick(final View v) {

        dialog.dismiss();
    }
}
