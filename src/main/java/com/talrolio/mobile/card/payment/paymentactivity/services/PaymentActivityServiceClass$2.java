package com.talrolio.mobile.card.payment.paymentactivity.services;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PaymentHistory;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Delivers the payment history response to the listener.
 */
class PaymentActivityServiceClass$2 implements Callback<PaymentHistory> {

	/**
	 * Kept so failure() can reach the caller's context.
	 */
	final PaymentActivityServiceClass service;
	final CardEventListener listener;

	/**
	 * Passes the history response to the listener; failures arrive as a parsed ErrorBean.
	 */
	PaymentActivityServiceClass$2(PaymentActivityServiceClass service, CardEventListener listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public void success(PaymentHistory paymentHistory, Response arg1) {
		deliverHistory(paymentHistory,arg1);
	}

	/**
	 * The Response is not used; only the parsed history reaches the listener.
	 */
	public void deliverHistory(PaymentHistory paymentHistory, Response arg1) {
		listener.onSuccess(paymentHistory);
	}

	@Override
	public void failure(RetrofitError arg0) {

		// No error-details object is supplied to the parser here.
		ErrorBean error = new GenericErrorResponseParser(service.context,
				arg0, null).parse();
		listener.OnError(error);
	}
}
