/*
 * Thin subclass of GetPayeeServiceCall that only forwards the context and the AsyncCallback for a
 * ListPayeeDetail result to its parent, adding no behaviour of its own.
 */
package com.talrolio.mobile.bank.paybills.uni.services.payee;

import android.content.Context;

import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.bank.services.payee.GetPayeeServiceCall;

/**
 * Manage Payees
 */
public class ManagePayeeServiceCall extends GetPayeeServiceCall {

	/**
	 * @param context
	 * @param handler
	 */
	public ManagePayeeServiceCall(final Context context,
			final AsyncCallback<ListPayeeDetail> handler) {
		super(context, handler);
	}

}
