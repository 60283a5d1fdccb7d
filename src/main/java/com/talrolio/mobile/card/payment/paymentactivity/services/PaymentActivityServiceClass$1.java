package com.talrolio.mobile.card.payment.paymentactivity.services;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PaymentActivitySummary;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Delivers the payment summary response to the listener.
 */
class PaymentActivityServiceClass$1 implements Callback<PaymentActivitySummary> {

	/**
	 * Kept so failure() can reach the caller's context.
	 */
	final PaymentActivityServiceClass service;
	final CardEventListener listener;

	/**
	 * Passes the summary response to the listener; failures arrive as a parsed ErrorBean.
	 */
	PaymentActivityServiceClass$1(PaymentActivityServiceClass service, CardEventListener listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public void success(PaymentActivitySummary paymentActivitySummary, Response arg1) {
		deliverSummary(paymentActivitySummary,arg1);
	}

	/**
	 * The Response is not used; only the parsed summary reaches the listener.
	 */
	public void deliverSummary(PaymentActivitySummary paymentActivitySummary, Response arg1) {
		listener.onSuccess(paymentActivitySummary);
	}

	@Override
	public void failure(RetrofitError arg0) {

		// No error-details object is supplied, unlike the remove callback.
		ErrorBean error = new GenericErrorResponseParser(service.context,
				arg0, null).parse();
		listener.OnError(error);
	}
}
