/*
 * Toggles the static direct-pay expandable text and its expand/collapse icon on each click,
 * sending a collapse or expand analytics action to match.
 */
package com.talrolio.mobile.bank.loans;

import android.text.util.Linkify;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;
import java.util.regex.Pattern;

class ScheduleAutoLoanPaymentFragment$16 implements View.OnClickListener {
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$16(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment)
  {
    this.fragment = scheduleautoloanpaymentfragment;
  }
  
  @Override
  public void onClick(View view)
  {
    // isShown is true only when the view and all its ancestors are visible, so text inside a
    // hidden parent counts as collapsed and the click expands it.
    if (ScheduleAutoLoanPaymentFragment.directExpandedText.isShown())
    {
      // 8 is View.GONE, so the collapsed text takes no layout space; 0 below is View.VISIBLE.
      ScheduleAutoLoanPaymentFragment.directExpandedText.setVisibility(8);
      ScheduleAutoLoanPaymentFragment.expandCollapseIcon.setBackgroundResource(R.drawable.expand_icon);
      HashMap<String, Object> context = new HashMap<>();
      context.put(fragment.getResources().getString(R.string.context_Property_1),
          fragment.getResources().getString(R.string.bank_analytics_loan_pay_auto_collapse_direct_pay));
      TrackingHelper.trackAction(null, context);
    }
    else
    {
      ScheduleAutoLoanPaymentFragment.directExpandedText.setVisibility(0);
      // Matches dashed ten-digit numbers such as 800-555-0199; the pattern is compiled again on
      // every expand.
      Pattern phonePattern = Pattern.compile("[0-9]{3}-[0-9]{3}-[0-9]{4}");
      // Numbers become tel: links only on tablets and only when hasPhone is true; otherwise the
      // text stays plain.
      if (BankDrawerActivity.isTablet && fragment.hasPhone())
      {
        Linkify.addLinks(ScheduleAutoLoanPaymentFragment.directExpandedText, phonePattern, "tel:");
      }
      ScheduleAutoLoanPaymentFragment.expandCollapseIcon.setBackgroundResource(R.drawable.collapse_icon);
      HashMap<String, Object> context = new HashMap<>();
      context.put(fragment.getResources().getString(R.string.context_Property_1),
          fragment.getResources().getString(R.string.bank_analytics_loan_pay_auto_expand_direct_pay));
      TrackingHelper.trackAction(null, context);
    }
  }
}
