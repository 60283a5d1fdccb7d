package com.talrolio.mobile.card.services.auth.service;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.portalpage.beans.BankPayload;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback that forwards the sign-in result to the listener; the service is kept only for
 * its context.
 */
class SSOAnuthenticateService$1 implements Callback<BankPayload> {
	final SSOAnuthenticateService service;
	final CardEventListener listener;

	SSOAnuthenticateService$1(SSOAnuthenticateService service, CardEventListener listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public void failure(RetrofitError error) {
		// Failures are parsed into an ErrorBean and passed to OnError.
		final GenericErrorResponseParser parser = new GenericErrorResponseParser(this.service.context,
				error, null);
		ErrorBean errorBean=parser.parse();
		listener.OnError(errorBean);
	}

	/**
	 * Only the payload is forwarded; the raw response is ignored.
	 */
	public void handleSuccess(BankPayload payload, Response response) {
		listener.onSuccess(payload);
	}

	@Override
	public void success(BankPayload payload, Response response) {
		handleSuccess(payload, response);
	}
}
