package com.talrolio.mobile.bank.debitcard;

import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

class ChangeCardPinFragment$8 implements View.OnClickListener {
    BankCustomTwoButtonModal dialog;

    /**
     * dialog must be assigned before a click; it is dismissed before going home.
     */
    public void onClick( final View v) {
        dialog.dismiss();
        BankConductor.navigateToHomePage();
    }
}
