/*
 * Makes the whole total-amount and other-amount rows clickable by forwarding a click on either row
 * to its radio button.
 */
package com.talrolio.mobile.bank.loans;

import android.view.View;

import com.talrolio.mobile.bank.R;

class ScheduleAutoLoanPaymentFragment$5 implements View.OnClickListener {
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$5(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment)
  {
    this.fragment = scheduleautoloanpaymentfragment;
  }
  
  @Override
  public void onClick(View view)
  {
    int viewId = view.getId();
    if (viewId == R.id.total_amount_row)
    {
      // performClick runs the radio's own click handling as a real tap would; clicks from any
      // other view id are ignored.
      fragment.totalAmountRadio.performClick();
    }
    else if (viewId == R.id.other_amount_row)
    {
      fragment.otherAmountRadio.performClick();
    }
  }
}
