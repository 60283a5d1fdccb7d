/*
 * Close button of the cancel modal: dismisses the active modal without navigating, so the user
 * stays on the payment form.
 */
package com.talrolio.mobile.bank.loans;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

class ScheduleAutoLoanPaymentFragment$19 implements View.OnClickListener {
  final Activity activity;
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$19(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment, final Activity activity)
  {
    this.fragment = scheduleautoloanpaymentfragment;
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    DiscoverModalManager.closeActiveModal();
    // Strings are read through the held activity; the single context entry records that the cancel
    // modal was closed.
    HashMap<String, Object> context = new HashMap<>();
    context.put(activity.getResources().getString(R.string.context_Property_1),
        activity.getResources().getString(R.string.bank_analytics_loan_pay_cancel_action_model_close));
    TrackingHelper.trackAction(null, context);
  }
}
