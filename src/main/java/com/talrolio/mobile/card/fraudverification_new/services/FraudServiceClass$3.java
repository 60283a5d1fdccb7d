package com.talrolio.mobile.card.fraudverification_new.services;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudErrorBean;
import com.talrolio.mobile.card.fraudverification_new.beans.Transaction;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the no-fraud post, whose body is a single Transaction. With a null listener, both
 * the result and the error are dropped.
 */
class FraudServiceClass$3 implements Callback<Transaction> {

	FraudServiceClass$3(FraudServiceClass fraudService, CardEventListener cardEventListener) {
        this.fraudService = fraudService;
        listener = cardEventListener;
	}

	final FraudServiceClass fraudService;
	final CardEventListener listener;

	@Override
	public void success(Transaction object, retrofit.client.Response response) {
		handleSuccess(object, response);
	}

	public void handleSuccess(Transaction object, Response response) {
            if(listener != null) {
                listener.onSuccess(object);
            }
	}

	@Override
	public void failure(RetrofitError error) {
          if(listener != null ) {
              // The error is parsed against a FraudErrorBean, using the context held by the
              // service.
              GenericErrorResponseParser erhandler = new GenericErrorResponseParser(fraudService.context, error, FraudErrorBean.class);
              ErrorBean errorBean = erhandler.parse();
              listener.OnError(errorBean);
          }
	}
}
