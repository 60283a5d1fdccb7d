/*
 * Editor-action listener for the account number field that passes the keyboard's Next action on to
 * the confirm field.
 */
package com.talrolio.mobile.bank.loans;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ScheduleAutoLoanPaymentFragment$2 implements TextView.OnEditorActionListener {
    final ScheduleAutoLoanPaymentFragment fragment;

    ScheduleAutoLoanPaymentFragment$2(
            final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment) {
        this.fragment = scheduleautoloanpaymentfragment;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId,
            final KeyEvent event) {
        // Only Next is handled: clearing focus, aiming forward focus at the confirm field and
        // giving it a Done key makes confirmation the last entry step; returning false keeps the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            fragment.accountNumberField.clearFocus();
            fragment.accountNumberField.setNextFocusForwardId(fragment.confirmAccountNumberField
                    .getId());
            fragment.confirmAccountNumberField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        return false;
    }

}
