/*
 * Click handler that hands off to the fragment's cancel dialog; all cancel behaviour lives in
 * showCancelDialog.
 */
package com.talrolio.mobile.bank.loans;

import android.view.View;

class ScheduleAutoLoanPaymentFragment$15 implements View.OnClickListener {
    final ScheduleAutoLoanPaymentFragment fragment;

    ScheduleAutoLoanPaymentFragment$15(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment) {
        this.fragment = scheduleautoloanpaymentfragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showCancelDialog();
    }
}
