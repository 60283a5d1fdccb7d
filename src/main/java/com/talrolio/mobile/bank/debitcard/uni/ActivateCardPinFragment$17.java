/*
 * Click listener that only dismisses the modal held in its field; that field must be set before
 * use.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

class ActivateCardPinFragment$17 implements View.OnClickListener {
    BankCustomTwoButtonModal modal;

    ActivateCardPinFragment$17() {
    }

    @Override
    public void onClick(View v) {
        modal.dismiss();
    }
}
