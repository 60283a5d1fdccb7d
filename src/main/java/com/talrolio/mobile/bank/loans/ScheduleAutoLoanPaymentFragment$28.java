/*
 * Focus listener that records the confirm-account-number analytics action each time its view gains
 * focus.
 */
package com.talrolio.mobile.bank.loans;

import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

class ScheduleAutoLoanPaymentFragment$28 implements View.OnFocusChangeListener {
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$28(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment)
  {
    this.fragment = scheduleautoloanpaymentfragment;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // Focus loss is ignored; the single context entry maps the shared context property key to the
    // confirm-account label, both from resources.
    if (hasFocus)
    {
      HashMap<String, Object> context = new HashMap<>();
      context.put(fragment.getResources().getString(R.string.context_Property_1),
          fragment.getResources().getString(R.string.bank_analytics_loan_pay_confirm_account_numb_txt));
      TrackingHelper.trackAction(null, context);
    }
  }
}
