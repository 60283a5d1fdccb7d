/*
 * Runnable that smooth-scrolls a scroll view so the given text view's top edge reaches the top of
 * the visible area.
 */
package com.talrolio.mobile.bank.loans;

import android.widget.ScrollView;
import android.widget.TextView;

class ScheduleAutoLoanPaymentFragment$30 implements Runnable {
  final TextView textView;
  final ScrollView scrollView;
  final ScheduleAutoLoanPaymentFragment fragment;
  
  ScheduleAutoLoanPaymentFragment$30(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment, final ScrollView scrollview, final TextView textview)
  {
    this.fragment = scheduleautoloanpaymentfragment;
    this.scrollView = scrollview;
    this.textView = textview;
  }
  
  @Override
  public void run()
  {
    // getTop is relative to the text view's parent and reads 0 before layout, so the offset is
    // right only after layout with that parent as the scroll content.
    scrollView.smoothScrollTo(0, textView.getTop());
  }
}
