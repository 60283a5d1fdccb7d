package com.talrolio.mobile.card.fraudverification_new.services;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudErrorBean;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudTransactions;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the fraud confirmation post. The listener must be non-null, because both paths call
 * it without a check.
 */
class FraudServiceClass$2 implements Callback<FraudTransactions> {

	FraudServiceClass$2(FraudServiceClass fraudService, CardEventListener cardEventListener) {
        this.fraudService = fraudService;
        listener = cardEventListener;
	}

	final FraudServiceClass fraudService;
	final CardEventListener listener;

	@Override
	public void success(FraudTransactions transactions, retrofit.client.Response response) {
		handleSuccess(transactions, response);
	}

	public void handleSuccess(FraudTransactions object, Response response) {
            listener.onSuccess(object);
	}

	@Override
	public void failure(RetrofitError error) {
            // Failures reach the listener as an ErrorBean parsed with the service's context and a
            // FraudErrorBean.
            GenericErrorResponseParser erhandler = new GenericErrorResponseParser(fraudService.context, error, FraudErrorBean.class);
            ErrorBean errorBean = erhandler.parse();
            listener.OnError(errorBean);
	}
}
