/*
 * Editor-action listener for the routing number field that passes the Next action on to the
 * account number field.
 */
package com.talrolio.mobile.bank.loans;

import android.view.KeyEvent;
import android.widget.TextView;

class ScheduleAutoLoanPaymentFragment$3 implements TextView.OnEditorActionListener {
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$3(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment)
  {
    this.fragment = scheduleautoloanpaymentfragment;
  }
  
  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // IME_ACTION_NEXT
    if (actionId == 5)
    {
      // Clears focus, aims forward focus at the account field and gives it a Next key too, so the
      // chain continues; false keeps default handling.
      fragment.routingNumberField.clearFocus();
      fragment.routingNumberField.setNextFocusForwardId(fragment.accountNumberField.getId());
      fragment.accountNumberField.setImeOptions(5);
    }
    return false;
  }
}
