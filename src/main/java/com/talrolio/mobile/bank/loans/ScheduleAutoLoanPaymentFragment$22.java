/*
 * Key listener on a modal dialog that, on the Back key, closes the active modal and selects the
 * automatic-loans drawer entry, refreshing the action bar title.
 */
package com.talrolio.mobile.bank.loans;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.common.DiscoverModalManager;

class ScheduleAutoLoanPaymentFragment$22 implements DialogInterface.OnKeyListener {
  final Activity activity;
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$22(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment, final Activity activity)
  {
    this.fragment = scheduleautoloanpaymentfragment;
    this.activity = activity;
  }
  
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Back key
    if (keyCode == 4)
    {
      DiscoverModalManager.closeActiveModal();
      BankDrawerLHNHelper.selectedKey = "loans_automatic";
      ((BankDrawerActivity)activity).syncActionBarTitle();
    }
    // True is returned for every key, so the dialog consumes all key events; the key action is not
    // checked, so the Back branch runs for each event carrying that code.
    return true;
  }
}
