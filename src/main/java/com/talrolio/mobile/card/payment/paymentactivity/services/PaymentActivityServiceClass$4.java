package com.talrolio.mobile.card.payment.paymentactivity.services;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentConfirmationErrorDetails;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Delivers the remove payment response to the listener and hides the spinner.
 */
class PaymentActivityServiceClass$4 implements Callback<PendingPaymentInfo> {

	/**
	 * Kept so failure() can reach the caller's context.
	 */
	final PaymentActivityServiceClass service;
	final CardEventListener listener;

	PaymentActivityServiceClass$4(PaymentActivityServiceClass service, CardEventListener listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public void success(PendingPaymentInfo pendingPayment, Response arg1) {
		deliverRemovedPayment(pendingPayment,arg1);
	}

	@Override
	public void failure(RetrofitError arg0) {

		// Uses PaymentConfirmationErrorDetails, so the error is parsed with that details type.
		ErrorBean error = new GenericErrorResponseParser(service.context, arg0,
				PaymentConfirmationErrorDetails.class).parse();
		listener.OnError(error);
		// The spinner is hidden only after the listener has handled the error.
		Utils.hideSpinner();
	}

	/**
	 * Success follows the same order: the listener is told first, then the spinner is hidden.
	 */
	public void deliverRemovedPayment(PendingPaymentInfo pendingPayment, Response arg1) {
		listener.onSuccess(pendingPayment);
		Utils.hideSpinner();
	}
}
