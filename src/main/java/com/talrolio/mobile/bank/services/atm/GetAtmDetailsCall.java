package com.talrolio.mobile.bank.services.atm;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Searches the ATMs near a place.
 */
public class GetAtmDetailsCall extends BankJsonResponseMappingNetworkServiceCall<ListAtmDetails> {

	private final TypedReferenceHandler<ListAtmDetails> handler;

	public GetAtmDetailsCall(final Context context, final AsyncCallback<ListAtmDetails> callback, final AtmServiceHelper atmServiceHelper) {
		super(context, buildParams(atmServiceHelper), ListAtmDetails.class);
		this.handler = new StrongReferenceHandler<ListAtmDetails>(callback);
	}

	private static ServiceCallParams buildParams(final AtmServiceHelper atmServiceHelper) {
		return new ServiceCallParams.GetCallParams(atmServiceHelper.getSearchUrl()) {
			{
				this.requiresSessionForRequest = false;
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<ListAtmDetails> getHandler() {
		return handler;
	}
}
