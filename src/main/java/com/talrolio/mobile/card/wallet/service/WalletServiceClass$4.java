package com.talrolio.mobile.card.wallet.service;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.wallet.beans.TokenResponse;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for getWalletTokens. Both listener and service must be set before a result arrives:
 * failure reads service.context, and both paths call listener.
 */
class WalletServiceClass$4 implements Callback {
	CardEventListener listener;
	WalletServiceClass service;
	@Override
	public void success(Object object, Response response) {
		
		final TokenResponse response1 = (TokenResponse)object;
		final Response response2 = response;

		handleTokenResponse(response1, response2);
	}

	@Override
	public void failure(RetrofitError error) {
		final ErrorBean errorBean = new GenericErrorResponseParser(service.context, error, null).parse();
		final CardEventListener cardEventListener = listener;

		final CardEventListener eventListener = cardEventListener;

		eventListener.OnError(errorBean);
	}
	
	public void handleTokenResponse(final TokenResponse tokenResponse, final Response response) {
		listener.onSuccess(tokenResponse);
	}
	
}
