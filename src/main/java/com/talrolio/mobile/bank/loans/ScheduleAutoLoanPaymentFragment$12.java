/*
 * Touch handler that clears payment errors and opens the payment-plan screen when the finger
 * lifts.
 */
package com.talrolio.mobile.bank.loans;

import android.view.MotionEvent;
import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;

class ScheduleAutoLoanPaymentFragment$12 implements View.OnTouchListener {
    final ScheduleAutoLoanPaymentFragment fragment;

    ScheduleAutoLoanPaymentFragment$12(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment) {
        this.fragment = scheduleautoloanpaymentfragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // This runs for every touch action, so errors clear already on ACTION_DOWN; navigation
        // waits for ACTION_UP, and all events are consumed.
        fragment.clearPaymentErrors();
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            BankConductor.navigateToPaymentPlan(fragment.loanAccount, fragment.paymentPlan);
        }
        return true;
    }
}
