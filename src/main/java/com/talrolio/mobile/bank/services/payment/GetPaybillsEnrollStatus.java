/*
 * Checks whether the customer is enrolled in payments by passing the "payments" eligibility values
 * to the shared enrolled status call.
 */
package com.talrolio.mobile.bank.services.payment;

import android.content.Context;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.GetEnrolledStatusServiceCall;
import com.talrolio.mobile.bank.services.customer.Eligibility;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;

public final class GetPaybillsEnrollStatus extends GetEnrolledStatusServiceCall {

    /**
     * Constructs the GetPaybillsEnrollStatus service call with the provided parameters.
     * @param context
     * @param handler
     */
    public GetPaybillsEnrollStatus(final Context context,
            final AsyncCallback<Eligibility> handler) {
        // Evaluated when the constructor runs, so BankUser must already hold customer info by
        // then.
        super(context, handler,
                BankUser.instance().getCustomerInfo().getEligibilityValues("payments"));
    }

}
