package com.talrolio.mobile.bank.services;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Fetches the links of the bank's services.
 */
public class BankApiServiceCall extends BankJsonResponseMappingNetworkServiceCall<BankApiLinks> {

	private final TypedReferenceHandler<BankApiLinks> handler;

	public BankApiServiceCall(final Context context, final AsyncCallback<BankApiLinks> callback) {
		super(context, buildParams(), BankApiLinks.class);
		this.handler = new StrongReferenceHandler<BankApiLinks>(callback);
	}

	private static ServiceCallParams buildParams() {
		return new ServiceCallParams.GetCallParams(BankUrlManager.getApiUrl()) {
			{
				this.requiresSessionForRequest = false;
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<BankApiLinks> getHandler() {
		return handler;
	}
}
