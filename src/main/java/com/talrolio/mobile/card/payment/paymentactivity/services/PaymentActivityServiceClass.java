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

/**
 * Class that handles all the network calls from the payment activity section.
 */
public class PaymentActivityServiceClass {

	/**
	 * Also read by the callback classes to build their error parsers.
	 */
	Context context ;

	public PaymentActivityServiceClass(Context context){
		this.context = context;
	}

	/**
	 * Shows the spinner first, then builds a new adapter and service for this one call. Nothing is
	 * reused between requests.
	 */
	public void requestPaymentSummary(final CardEventListener listener){

		Utils.showSpinner(context);

		// Both null arguments are passed straight through on every request in this class.
		AdapterProvider client = new CardAdapterProvider(this.context, null, new CardRequestInterceptor(null,context));
		client.buildAdapter();

		PaymentActivityServiceInterface service = ServiceGenerator.createService(PaymentActivityServiceInterface.class, client);

		// The answer comes back later on PaymentActivityServiceClass$1, not before this method
		// returns.
		service.getPaymentSummary(new PaymentActivityServiceClass$1(this, listener));
	}

	public void requestPaymentHistory(final CardEventListener listener){

		Utils.showSpinner(context);

		AdapterProvider client = new CardAdapterProvider(this.context, null, new CardRequestInterceptor(null,context));
		client.buildAdapter();

		PaymentActivityServiceInterface service = ServiceGenerator.createService(PaymentActivityServiceInterface.class, client);

		service.getPaymentHistory(new PaymentActivityServiceClass$2(this, listener));
	}

	/**
	 * referenceID is sent unchanged as the "sequenceNumber" query parameter.
	 */
	public void requestCancelPayment(final CardEventListener listener, final String referenceID){

		Utils.showSpinner(context);
		AdapterProvider client = new CardAdapterProvider(this.context, null, new CardRequestInterceptor(null,context));
		client.buildAdapter();

		PaymentActivityServiceInterface service = ServiceGenerator.createService(PaymentActivityServiceInterface.class, client);

		service.getCancelPayment(referenceID, new PaymentActivityServiceClass$3(this, listener));
	}

	/**
	 * Posts {"sequenceNumber": value} as the body. Its callback hides the spinner on both success
	 * and failure.
	 */
	public void removePayment2(final CardEventListener listener, String sequenceNumber) {

		Utils.showSpinner(context);

		JSONObject oRequest = new JSONObject();
		try {
			// With sequenceNumber "123" the body is {"sequenceNumber":"123"}. A null value leaves
			// the key out, so the body is {}.
			oRequest.put("sequenceNumber", sequenceNumber);
		} catch (JSONException e) {
			// The error is only printed, and the request is still sent with whatever the object
			// holds.
			e.printStackTrace();
		}

		TypedString request = new TypedString(oRequest.toString());

		AdapterProvider client = new CardAdapterProvider(this.context, null, new CardRequestInterceptor(null,context));
		client.buildAdapter();

		PaymentActivityServiceInterface service = ServiceGenerator.createService(PaymentActivityServiceInterface.class, client);

		service.removePayment(request, new PaymentActivityServiceClass$4(this, listener));
	}
}
