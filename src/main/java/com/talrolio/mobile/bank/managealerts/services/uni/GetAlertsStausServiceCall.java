package com.talrolio.mobile.bank.managealerts.services.uni;

import android.content.Context;
import com.talrolio.mobile.bank.managealerts.helper.uni.AlertStatusObject;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Fetches the status of the customer's alerts (push, text, email).
 */
public class GetAlertsStausServiceCall extends BankJsonResponseMappingNetworkServiceCall<AlertStatusObject> {

	private final TypedReferenceHandler<AlertStatusObject> handler;

	public GetAlertsStausServiceCall(final Context context, final AsyncCallback<AlertStatusObject> callback) {
		super(context, buildParams(), AlertStatusObject.class);
		this.handler = new StrongReferenceHandler<AlertStatusObject>(callback);
	}

	private static ServiceCallParams buildParams() {
		return new ServiceCallParams.GetCallParams(BankUrlManager.getAlertsStatusUrl()) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<AlertStatusObject> getHandler() {
		return handler;
	}
}
