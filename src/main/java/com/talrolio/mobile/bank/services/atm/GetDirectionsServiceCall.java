package com.talrolio.mobile.bank.services.atm;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Fetches the directions to an ATM.
 */
public class GetDirectionsServiceCall extends BankJsonResponseMappingNetworkServiceCall<Directions> {

	private final TypedReferenceHandler<Directions> handler;

	public GetDirectionsServiceCall(final Context context, final AsyncCallback<Directions> callback, final AtmServiceHelper atmServiceHelper) {
		super(context, buildParams(atmServiceHelper), Directions.class);
		this.handler = new StrongReferenceHandler<Directions>(callback);
	}

	private static ServiceCallParams buildParams(final AtmServiceHelper atmServiceHelper) {
		return new ServiceCallParams.GetCallParams(atmServiceHelper.getDirectionsUrl()) {
			{
				this.requiresSessionForRequest = false;
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<Directions> getHandler() {
		return handler;
	}
}
