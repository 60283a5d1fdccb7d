/*
 * Sends an update to an existing payment as a POST that asks the server to treat it as a PUT, and
 * maps the JSON reply to a PaymentDetail. The constructor builds the request parameters in an
 * anonymous subclass initializer. That initializer clears the payee on the CreatePaymentDetail it
 * was given, because the same object then becomes the body. It also wraps the callback in a
 * SimpleReferenceHandler, which getHandler returns to the base class. getUrl joins the "payments"
 * link and the payment id with one slash and adds a _method=PUT query.
 */
package com.talrolio.mobile.bank.services.payment;

import android.content.Context;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.CreatePaymentDetail;

/**
 * Update payment call which uses an http PUT override to update the payment
 */

public class UpdatePaymentCall extends
BankJsonResponseMappingNetworkServiceCall<PaymentDetail> {
	private final SimpleReferenceHandler<PaymentDetail> handler;
	
	public UpdatePaymentCall(Context context, 
			AsyncCallback<PaymentDetail> callback, final CreatePaymentDetail payment, String paymentId) {
		
		super(context, new ServiceCallParams.PostCallParams(getUrl(paymentId)) {
			{
				requiresSessionForRequest = true;
				sendDeviceIdentifiers = true;
				
				/**Setting payee object to null */
				payment.payee = null;
				
				this.body = payment;
				this.errorResponseParser = BankErrorResponseParser.instance();

				headers = new HashMap<String, String>();
				// The override header asks the server to handle this POST as a PUT, alongside the
				// _method=PUT query parameter that getUrl appends.
				headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
			}
		}, PaymentDetail.class);
		
		handler = new SimpleReferenceHandler<PaymentDetail>(callback);
	}
	
	private static String getUrl(String paymentId) {
		// The trailing-slash check keeps exactly one separator. For id "abc", a link ending in
		// "payments/" gives "payments/abc?_method=PUT", and a link without the slash gets one
		// inserted, giving the same path.
		if (BankUrlManager.getLink("payments").endsWith("/")) {
			return BankUrlManager.getLink("payments") + paymentId + "?" + "_method=PUT" ;
		} else {
			return BankUrlManager.getLink("payments") + "/" + paymentId + "?" + "_method=PUT";
		}
	}

	/**
	 * Returns the base-class mapping unchanged, with no extra processing for payments.
	 */
	@Override
	protected PaymentDetail parseSuccessResponse(int code, Map<String, List<String>> headers, InputStream responseBody) 
			throws IOException {
		final PaymentDetail data = super.parseSuccessResponse(code, headers, responseBody);
		return data;
	}

	@Override
	protected TypedReferenceHandler<PaymentDetail> getHandler() {
		return handler;
	}
}
