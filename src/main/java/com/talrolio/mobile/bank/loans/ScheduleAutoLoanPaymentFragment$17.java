/*
 * Click handler that passes the clicked view unchanged to the fragment's onRadioClicked and holds
 * no logic of its own.
 */
package com.talrolio.mobile.bank.loans;

import android.view.View;

class ScheduleAutoLoanPaymentFragment$17 implements View.OnClickListener {
    final ScheduleAutoLoanPaymentFragment fragment;

    ScheduleAutoLoanPaymentFragment$17(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment) {
        this.fragment = scheduleautoloanpaymentfragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.onRadioClicked(v);
    }
}
