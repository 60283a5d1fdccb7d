/*
 * Issues the payment activity network requests and routes each answer back to a CardEventListener.
 * Every request method shows the spinner, builds a fresh CardAdapterProvider and Retrofit service
 * for that single call, and fires the asynchronous endpoint with one of four static callback
 * classes. Each callback hands a successful body to listener.onSuccess. On failure it turns the
 * RetrofitError into an ErrorBean through GenericErrorResponseParser for listener.OnError, reading
 * the Context from the owning instance. Only RemovePaymentCallback hides the spinner in this
 * class.
 */
package com.talrolio.mobile.card.payment.paymentactivity.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PaymentActivityServiceInterface;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedString;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PaymentActivitySummary;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PaymentHistory;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentConfirmationErrorDetails;

/**
 * Class that handles all the network calls from the payment activity section.
 */
public class PaymentActivityServiceClass {

	/**
	 * Shared by every request: it drives the spinner, the adapter and the interceptor, and the
	 * callbacks read it when parsing errors.
	 */
	Context context ;

	public PaymentActivityServiceClass(Context context){
		this.context = context;
	}

	/**
	 * Starts the summary request; the spinner is shown before any network work begins.
	 */
	public void requestPaymentSummary(final CardEventListener listener){

		Utils.showSpinner(context);

		// Nothing is cached between requests; every call builds its own adapter provider and
		// interceptor, both bound to the stored context.
		AdapterProvider client = new CardAdapterProvider(this.context, null, new CardRequestInterceptor(null,context));
		client.buildAdapter();

		PaymentActivityServiceInterface service = ServiceGenerator.createService(PaymentActivityServiceInterface.class, client);

		// The answer comes back later on PaymentSummaryCallback, not before this method
		// returns.
		service.getPaymentSummary(new PaymentSummaryCallback(this, listener));
	}

	/**
	 * Same flow as requestPaymentSummary; the history result reaches the listener through
	 * PaymentHistoryCallback.
	 */
	public void requestPaymentHistory(final CardEventListener listener){

		Utils.showSpinner(context);

		AdapterProvider client = new CardAdapterProvider(this.context, null, new CardRequestInterceptor(null,context));
		client.buildAdapter();

		PaymentActivityServiceInterface service = ServiceGenerator.createService(PaymentActivityServiceInterface.class, client);

		service.getPaymentHistory(new PaymentHistoryCallback(this, listener));
	}

	/**
	 * referenceID is sent unchanged as the sequenceNumber query parameter of the GET cancel
	 * endpoint, and the listener receives a PendingPaymentInfo.
	 */
	public void requestCancelPayment(final CardEventListener listener, final String referenceID){

		Utils.showSpinner(context);
		AdapterProvider client = new CardAdapterProvider(this.context, null, new CardRequestInterceptor(null,context));
		client.buildAdapter();

		PaymentActivityServiceInterface service = ServiceGenerator.createService(PaymentActivityServiceInterface.class, client);

		service.getCancelPayment(referenceID, new CancelPaymentCallback(this, listener));
	}

	/**
	 * Posts to the same cancel path as requestCancelPayment, but wraps the sequence number in a
	 * JSON body instead of a query parameter.
	 */
	public void removePayment2(final CardEventListener listener, String sequenceNumber) {

		Utils.showSpinner(context);

		// Builds the body by hand, e.g. sequenceNumber 123 becomes {"sequenceNumber":"123"}.
		JSONObject oRequest = new JSONObject();
		try {
			oRequest.put("sequenceNumber", sequenceNumber);
		} catch (JSONException e) {
			// A JSONException is only printed; the request below is still sent with whatever
			// oRequest holds.
			e.printStackTrace();
		}

		// TypedString sends the text as the raw request body, so the converter does not serialize
		// the JSON again.
		TypedString request = new TypedString(oRequest.toString());

		AdapterProvider client = new CardAdapterProvider(this.context, null, new CardRequestInterceptor(null,context));
		client.buildAdapter();

		PaymentActivityServiceInterface service = ServiceGenerator.createService(PaymentActivityServiceInterface.class, client);

		service.removePayment(request, new RemovePaymentCallback(this, listener));
	}

	/**
	 * Delivers the payment summary response to the listener.
	 */
	static class PaymentSummaryCallback implements Callback<PaymentActivitySummary> {

		/**
		 * Kept only so failure can read the owning instance's context.
		 */
		final PaymentActivityServiceClass service;
		final CardEventListener listener;

		PaymentSummaryCallback(PaymentActivityServiceClass service, CardEventListener listener) {
			this.service = service;
			this.listener = listener;
		}

		@Override
		public void success(PaymentActivitySummary paymentActivitySummary, Response response) {
			deliverSummary(paymentActivitySummary,response);
		}

		public void deliverSummary(PaymentActivitySummary paymentActivitySummary, Response response) {
			listener.onSuccess(paymentActivitySummary);
		}

		@Override
		public void failure(RetrofitError retrofitError) {

			// A null third argument gives the parser no specific error-detail class, unlike
			// RemovePaymentCallback.
			ErrorBean error = new GenericErrorResponseParser(service.context,
					retrofitError, null).parse();
			listener.OnError(error);
		}
	}

	/**
	 * Delivers the payment history response to the listener.
	 */
	static class PaymentHistoryCallback implements Callback<PaymentHistory> {

		/**
		 * Same role as in PaymentSummaryCallback: it supplies the context for error parsing.
		 */
		final PaymentActivityServiceClass service;
		final CardEventListener listener;

		PaymentHistoryCallback(PaymentActivityServiceClass service, CardEventListener listener) {
			this.service = service;
			this.listener = listener;
		}

		@Override
		public void success(PaymentHistory paymentHistory, Response response) {
			deliverHistory(paymentHistory,response);
		}

		public void deliverHistory(PaymentHistory paymentHistory, Response response) {
			listener.onSuccess(paymentHistory);
		}

		@Override
		public void failure(RetrofitError retrofitError) {

			ErrorBean error = new GenericErrorResponseParser(service.context,
					retrofitError, null).parse();
			listener.OnError(error);
		}
	}

	/**
	 * Delivers the cancel payment response to the listener.
	 */
	static class CancelPaymentCallback implements Callback<PendingPaymentInfo> {

		final PaymentActivityServiceClass service;
		final CardEventListener listener;

		CancelPaymentCallback(PaymentActivityServiceClass service, CardEventListener listener) {
			this.service = service;
			this.listener = listener;
		}

		@Override
		public void success(PendingPaymentInfo pendingPayment, Response response) {
			deliverPendingPayment(pendingPayment,response);
		}

		public void deliverPendingPayment(PendingPaymentInfo pendingPayment, Response response) {
			listener.onSuccess(pendingPayment);
		}

		@Override
		public void failure(RetrofitError retrofitError) {

			ErrorBean error = new GenericErrorResponseParser(service.context,
					retrofitError, null).parse();
			listener.OnError(error);
		}
	}

	/**
	 * Delivers the remove payment response to the listener and hides the spinner.
	 */
	static class RemovePaymentCallback implements Callback<PendingPaymentInfo> {

		final PaymentActivityServiceClass service;
		final CardEventListener listener;

		RemovePaymentCallback(PaymentActivityServiceClass service, CardEventListener listener) {
			this.service = service;
			this.listener = listener;
		}

		@Override
		public void success(PendingPaymentInfo pendingPayment, Response response) {
			deliverRemovedPayment(pendingPayment,response);
		}

		@Override
		public void failure(RetrofitError retrofitError) {

			// This is the only callback that passes PaymentConfirmationErrorDetails.class to the
			// parser; the others pass null.
			ErrorBean error = new GenericErrorResponseParser(service.context, retrofitError,
					PaymentConfirmationErrorDetails.class).parse();
			listener.OnError(error);
			// The spinner shown by removePayment2 is hidden here after the error is reported, and
			// in deliverRemovedPayment after success.
			Utils.hideSpinner();
		}

		public void deliverRemovedPayment(PendingPaymentInfo pendingPayment, Response response) {
			listener.onSuccess(pendingPayment);
			Utils.hideSpinner();
		}
	}
}
