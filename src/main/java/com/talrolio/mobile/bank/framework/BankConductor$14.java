/*
 * Click handler whose only action is to dismiss the simple content modal it was built with,
 * leaving every other screen state unchanged.
 */
package com.talrolio.mobile.bank.framework;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

final class BankConductor$14 implements View.OnClickListener {

    BankConductor$14(BankSimpleContentModal bankSimpleContentModal) {
        modal = bankSimpleContentModal;
    }

    @Override
    public void onClick(final View v) {
        modal.dismiss();
    }

    private final BankSimpleContentModal modal;
}
