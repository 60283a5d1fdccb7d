package com.talrolio.mobile.bank.services.atm;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Finds the place of an address typed in the ATM search.
 */
public class GetLocationFromAddressServiceCall extends BankJsonResponseMappingNetworkServiceCall<AddressToLocationDetail> {

	private final TypedReferenceHandler<AddressToLocationDetail> handler;

	public GetLocationFromAddressServiceCall(final Context context, final AsyncCallback<AddressToLocationDetail> callback, final AtmServiceHelper atmServiceHelper) {
		super(context, buildParams(atmServiceHelper), AddressToLocationDetail.class);
		this.handler = new StrongReferenceHandler<AddressToLocationDetail>(callback);
	}

	private static ServiceCallParams buildParams(final AtmServiceHelper atmServiceHelper) {
		return new ServiceCallParams.GetCallParams(atmServiceHelper.getAddressUrl()) {
			{
				this.requiresSessionForRequest = false;
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<AddressToLocationDetail> getHandler() {
		return handler;
	}
}
