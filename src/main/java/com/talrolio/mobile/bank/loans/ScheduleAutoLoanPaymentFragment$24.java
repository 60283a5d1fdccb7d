/*
 * Confirm button of a two-button modal that dismisses the modal and then submits the payment plan.
 */
package com.talrolio.mobile.bank.loans;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

class ScheduleAutoLoanPaymentFragment$24 implements View.OnClickListener {
  final BankCustomTwoButtonModal modal;
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$24(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment, final BankCustomTwoButtonModal bankcustomtwobuttonmodal)
  {
    this.fragment = scheduleautoloanpaymentfragment;
    this.modal = bankcustomtwobuttonmodal;
  }
  
  @Override
  public void onClick(View view)
  {
    // Dismissal comes first; submitPaymentPlan is then called with true, whose meaning is set
    // inside the fragment.
    modal.dismiss();
    fragment.submitPaymentPlan(true);
  }
}
