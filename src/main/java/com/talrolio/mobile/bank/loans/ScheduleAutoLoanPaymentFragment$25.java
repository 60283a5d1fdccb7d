/*
 * Second button of a two-button modal that only dismisses it, leaving the form and payment plan
 * untouched so nothing is submitted.
 */
package com.talrolio.mobile.bank.loans;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

class ScheduleAutoLoanPaymentFragment$25 implements View.OnClickListener {
  final BankCustomTwoButtonModal modal;
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$25(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment, final BankCustomTwoButtonModal bankcustomtwobuttonmodal)
  {
    this.fragment = scheduleautoloanpaymentfragment;
    this.modal = bankcustomtwobuttonmodal;
  }
  
  @Override
  public void onClick(View view)
  {
    modal.dismiss();
  }
}
