/*
 * Confirm button of the cancel modal: closes the active modal, returns to the loans home screen
 * and records the cancel-payments analytics action.
 */
package com.talrolio.mobile.bank.loans;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

class ScheduleAutoLoanPaymentFragment$18 implements View.OnClickListener {
  final Activity activity;
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$18(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment, final Activity activity)
  {
    this.fragment = scheduleautoloanpaymentfragment;
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    // The modal is closed before navigateToLoansHome(true) runs; analytics strings come from the
    // held activity rather than the fragment.
    DiscoverModalManager.closeActiveModal();
    BankConductor.navigateToLoansHome(true);
    HashMap<String, Object> context = new HashMap<>();
    context.put(activity.getResources().getString(R.string.context_Property_1),
        activity.getResources().getString(R.string.bank_analytics_loan_pay_cancel_pmts));
    TrackingHelper.trackAction(null, context);
  }
}
