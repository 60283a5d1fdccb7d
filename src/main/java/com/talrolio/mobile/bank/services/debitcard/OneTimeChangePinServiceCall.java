package com.talrolio.mobile.bank.services.debitcard;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Fetches the one-time value that a debit card's new PIN is sent with.
 */
public class OneTimeChangePinServiceCall extends BankJsonResponseMappingNetworkServiceCall<OneTimeValue> {

	private final TypedReferenceHandler<OneTimeValue> handler;

	public OneTimeChangePinServiceCall(final Context context, final AsyncCallback<OneTimeValue> callback, final Debitcard debitCard) {
		super(context, buildParams(debitCard), OneTimeValue.class);
		this.handler = new StrongReferenceHandler<OneTimeValue>(callback);
	}

	private static ServiceCallParams buildParams(final Debitcard debitCard) {
		return new ServiceCallParams.GetCallParams(debitCard.links.get("pinToken").url) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<OneTimeValue> getHandler() {
		return handler;
	}
}
