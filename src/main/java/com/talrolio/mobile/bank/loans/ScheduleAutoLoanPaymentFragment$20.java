/*
 * Click handler that only calls the fragment's closeFragment; no state is read or changed here.
 */
package com.talrolio.mobile.bank.loans;

import android.view.View;

class ScheduleAutoLoanPaymentFragment$20 implements View.OnClickListener {
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$20(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment)
  {
    this.fragment = scheduleautoloanpaymentfragment;
  }
  
  @Override
  public void onClick(View view)
  {
    fragment.closeFragment();
  }
}
