/*
 * Modal button that dismisses its assigned modal, then calls BankConductor.resetConductor with
 * false. The modal field must be set before any click.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

// Dismisses the modal and resets the conductor.
class ActivateCardPinFragment$9 implements View.OnClickListener {
    BankCustomTwoButtonModal modal;

    ActivateCardPinFragment$9() {
    }

    @Override
    public void onClick(View view) {
        modal.dismiss();
        BankConductor.resetConductor(false);
    }
}
