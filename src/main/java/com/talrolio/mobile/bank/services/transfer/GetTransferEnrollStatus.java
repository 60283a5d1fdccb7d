/*
 * Checks whether the user is enrolled for transfers by passing the parent the eligibility values
 * stored under "transfers" in the current user's customer info, which must therefore exist when
 * this is constructed.
 */
package com.talrolio.mobile.bank.services.transfer;

import android.content.Context;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.GetEnrolledStatusServiceCall;
import com.talrolio.mobile.bank.services.customer.Eligibility;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;

public final class GetTransferEnrollStatus extends GetEnrolledStatusServiceCall {

	public GetTransferEnrollStatus(final Context context, final AsyncCallback<Eligibility> handler) {
		super(context, handler, BankUser.instance().getCustomerInfo().getEligibilityValues("transfers"));
	}
}
