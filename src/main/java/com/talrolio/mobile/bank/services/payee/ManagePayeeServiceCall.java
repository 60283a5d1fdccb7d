package com.talrolio.mobile.bank.services.payee;

import android.content.Context;

import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;

/**
 * This service call retrieves list of external account / payee details
 */
public class ManagePayeeServiceCall extends GetPayeeServiceCall {

	/**
	 * 
	 * @param context
	 * @param callback
	 */
	public ManagePayeeServiceCall(final Context context,
			final AsyncCallback<ListPayeeDetail> callback) {
		// Always uses the non-chain constructor, so this call is cancellable and its result is
		// cached.
		super(context, callback);
	}

}
