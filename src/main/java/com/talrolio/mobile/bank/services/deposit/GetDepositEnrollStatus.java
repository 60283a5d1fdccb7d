package com.talrolio.mobile.bank.services.deposit;

import android.content.Context;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.GetEnrolledStatusServiceCall;
import com.talrolio.mobile.bank.services.customer.Eligibility;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;

/**
 * A simple extension of the GetEnrolledStatusServiceCall that checks the
 * enrolled status for deposits.
 */
public final class GetDepositEnrollStatus extends GetEnrolledStatusServiceCall {

	/**
	 * Uses the customer's "deposits" eligibility values for the check-enrolled call.
	 */
	public GetDepositEnrollStatus(final Context context, final AsyncCallback<Eligibility> callback) {
		// The eligibility values are looked up from the current BankUser when this call is built,
		// so customer info must already be loaded by then.
		super(context, callback, BankUser.instance().getCustomerInfo().getEligibilityValues("deposits"));
	}
}
