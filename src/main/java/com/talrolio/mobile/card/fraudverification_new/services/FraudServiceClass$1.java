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
 * Callback for the fetch: it forwards the parsed body or a parsed ErrorBean to the listener. With
 * a null listener, both are dropped.
 */
class FraudServiceClass$1 implements Callback<FraudTransactions> {

	FraudServiceClass$1(FraudServiceClass fraudService, CardEventListener cardEventListener) {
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
        if(listener != null) {
            listener.onSuccess(object);
        }
	}

	@Override
	public void failure(RetrofitError error) {
        if(listener != null) {
            // The error is parsed against a FraudErrorBean, using the context held by the service.
            GenericErrorResponseParser erhandler = new GenericErrorResponseParser(fraudService.context, error, FraudErrorBean.class);
            ErrorBean errorBean = erhandler.parse();
            listener.OnError(errorBean);
        }
	}
}
