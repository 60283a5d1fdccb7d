/*
 * Click handler whose only action is to dismiss the two-button modal it was built with, leaving
 * every other screen state unchanged.
 */
package com.talrolio.mobile.bank.framework;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

final class BankConductor$13 implements View.OnClickListener {

    BankConductor$13(BankCustomTwoButtonModal bankCustomTwoButtonModal) {
        modal = bankCustomTwoButtonModal;
    }

    @Override
    public void onClick(final View v) {
       modal.dismiss();
    }

    private final BankCustomTwoButtonModal modal;
}
