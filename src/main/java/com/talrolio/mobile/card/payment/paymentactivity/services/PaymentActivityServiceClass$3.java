package com.talrolio.mobile.card.payment.paymentactivity.services;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Delivers the cancel payment response to the listener.
 */
class PaymentActivityServiceClass$3 implements Callback<PendingPaymentInfo> {

	/**
	 * Kept so failure() can reach the caller's context.
	 */
	final PaymentActivityServiceClass service;
	final CardEventListener listener;

	/**
	 * Receives the result of the GET cancel request, which is keyed by the sequence number query
	 * parameter.
	 */
	PaymentActivityServiceClass$3(PaymentActivityServiceClass service, CardEventListener listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public void success(PendingPaymentInfo pendingPayment, Response arg1) {
		deliverPendingPayment(pendingPayment,arg1);
	}

	/**
	 * The Response is ignored; only the parsed pending payment is passed on.
	 */
	public void deliverPendingPayment(PendingPaymentInfo pendingPayment, Response arg1) {
		listener.onSuccess(pendingPayment);
	}

	@Override
	public void failure(RetrofitError arg0) {

		// No error-details object is supplied to the parser here.
		ErrorBean error = new GenericErrorResponseParser(service.context,
				arg0, null).parse();
		listener.OnError(error);
	}
}
