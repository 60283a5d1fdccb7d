/*
 * Handles the checking/savings radio group: sets the fragment's checkingAccount flag to match and
 * sends the matching analytics action.
 */
package com.talrolio.mobile.bank.loans;

import android.widget.RadioGroup;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

class ScheduleAutoLoanPaymentFragment$4 implements RadioGroup.OnCheckedChangeListener {
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$4(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment)
  {
    this.fragment = scheduleautoloanpaymentfragment;
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // Reads the group's current checked id rather than checkedId; an id matching neither radio,
    // such as -1 after the check is cleared, leaves checkingAccount unchanged and sends nothing.
    int checkedRadioButtonId = group.getCheckedRadioButtonId();
    if (checkedRadioButtonId == R.id.checking_account_radio)
    {
      // True here and false for savings; other code reads this flag to know which account type was
      // picked.
      fragment.checkingAccount = true;
      HashMap<String, Object> context = new HashMap<>();
      context.put(fragment.getResources().getString(R.string.context_Property_1),
          fragment.getResources().getString(R.string.bank_analytics_loan_pay_select_acc_checking));
      TrackingHelper.trackAction(null, context);
    }
    else if (checkedRadioButtonId == R.id.savings_account_radio)
    {
      fragment.checkingAccount = false;
      HashMap<String, Object> context = new HashMap<>();
      context.put(fragment.getResources().getString(R.string.context_Property_1),
          fragment.getResources().getString(R.string.bank_analytics_loan_pay_select_acc_saving));
      TrackingHelper.trackAction(null, context);
    }
  }
}
