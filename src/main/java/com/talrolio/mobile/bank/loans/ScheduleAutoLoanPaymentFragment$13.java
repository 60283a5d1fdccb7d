/*
 * Click handler that clears payment errors, opens the loan disclosure for the current payment
 * plan, then records an analytics action.
 */
package com.talrolio.mobile.bank.loans;

import android.content.res.Resources;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

class ScheduleAutoLoanPaymentFragment$13 implements View.OnClickListener {
    final ScheduleAutoLoanPaymentFragment fragment;

    ScheduleAutoLoanPaymentFragment$13(final ScheduleAutoLoanPaymentFragment scheduleautoloanpaymentfragment) {
        this.fragment = scheduleautoloanpaymentfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearPaymentErrors();
        BankConductor.navigateToLoanDisclosure(fragment.paymentPlan);

        // The context map holds one entry, the shared context property key mapped to the
        // disclosure-warning label, both read from string resources.
        final Resources res = fragment.getResources();
        final HashMap<String, Object> context = new HashMap<>();
        context.put(res.getString(R.string.context_Property_1),
                res.getString(R.string.bank_analytics_loan_pay_loan_discl_wrn));
        TrackingHelper.trackAction(null, context);
    }
}
