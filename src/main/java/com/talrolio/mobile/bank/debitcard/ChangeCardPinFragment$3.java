package com.talrolio.mobile.bank.debitcard;

import android.view.View;

import com.talrolio.mobile.bank.framework.BankUser;

class ChangeCardPinFragment$3 implements View.OnClickListener {
    final ChangeCardPinFragment fragment;

    ChangeCardPinFragment$3(final ChangeCardPinFragment parent) {
        fragment = parent;
    }

    public void onClick(final View v) {
        fragment.scrollToTop();

        // Runs first because it can set errors and empty the new and confirm fields, and the
        // hasError checks below must see that.
        boolean pinsValid = fragment.validateNewPins();
        boolean allFieldsFilled = fragment.allFieldsFilled();

        if (!fragment.newPinField.hasError && !fragment.confirmPinField.hasError && !fragment.oldPinField.hasError && pinsValid && allFieldsFilled) {
            // A null value takes the other call; only a value containing this flag string sends
            // the new pin.
            if ((BankUser.instance().getThalesValue() != null) && (BankUser.instance().getThalesValue().contains("debitcards:thales"))) {
                fragment.submitThalesChangePin();
            } else {
                fragment.submitDebitCardRequest();
            }
        }
    }
}
