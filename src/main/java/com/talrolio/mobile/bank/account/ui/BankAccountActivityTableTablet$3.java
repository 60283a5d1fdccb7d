/*
 * Click listener that passes every click to the tablet fragment's onGoButtonClicked, whichever
 * view was clicked.
 */
package com.talrolio.mobile.bank.account.ui;

import android.view.View;
import android.view.View.OnClickListener;

class BankAccountActivityTableTablet$3 implements OnClickListener {
    final BankAccountActivityTableTablet tablet;

    BankAccountActivityTableTablet$3(final BankAccountActivityTableTablet tablet) {
        this.tablet = tablet;
    }

    @Override
    public void onClick(final View v) {
        this.tablet.onGoButtonClicked();
    }
}
