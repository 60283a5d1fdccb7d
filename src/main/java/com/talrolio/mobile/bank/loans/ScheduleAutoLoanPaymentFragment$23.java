/*
 * Button handler for a simple content modal that dismisses it and then disables the fragment's
 * form.
 */
package com.talrolio.mobile.bank.loans;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

class ScheduleAutoLoanPaymentFragment$23 implements View.OnClickListener {
  final BankSimpleContentModal modal;
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$23(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment, final BankSimpleContentModal modal)
  {
    this.fragment = scheduleautoloanpaymentfragment;
    this.modal = modal;
  }
  
  @Override
  public void onClick(View view)
  {
    // The modal is given at construction, so each instance is bound to one dialog.
    modal.dismiss();
    fragment.setFormEnabled(false);
  }
}
