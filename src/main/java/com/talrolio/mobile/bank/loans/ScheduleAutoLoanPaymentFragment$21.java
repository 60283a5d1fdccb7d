/*
 * Modal button handler that closes the active modal and marks the automatic-loans drawer entry as
 * selected.
 */
package com.talrolio.mobile.bank.loans;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.common.DiscoverModalManager;

class ScheduleAutoLoanPaymentFragment$21 implements View.OnClickListener {
  final Activity activity;
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$21(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment, final Activity activity)
  {
    this.fragment = scheduleautoloanpaymentfragment;
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    DiscoverModalManager.closeActiveModal();
    // The key is set before syncActionBarTitle so the title reads the new selection; the cast
    // requires the held activity to be a BankDrawerActivity.
    BankDrawerLHNHelper.selectedKey = "loans_automatic";
    ((BankDrawerActivity)activity).syncActionBarTitle();
  }
}
