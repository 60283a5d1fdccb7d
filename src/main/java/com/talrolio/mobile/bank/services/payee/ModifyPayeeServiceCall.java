package com.talrolio.mobile.bank.services.payee;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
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
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;

/**
 * Service Call to edit/update an existing payee
 *
 */

public class ModifyPayeeServiceCall extends BankJsonResponseMappingNetworkServiceCall<PayeeDetail> {

    private static final String TAG = ModifyPayeeServiceCall.class.getSimpleName();
    private final SimpleReferenceHandler<PayeeDetail> handler;
	private static final String self_key = "self";
	PayeeDetail result;
	
    /**
     * Constructor
     * 
     * @param context
     *         Context used to check for network, and to perform any error displays
     *  @param payment
     *         Payment object to be processed
     * @param handler
     *         Handler to process the server response
     */
	public ModifyPayeeServiceCall(final Context context,
								  final AsyncCallback<PayeeDetail> handler,
								  final AddPayeeDetail payment,
								  final PayeeDetail paymentId) {
		// The request goes out as a POST, and both the X-HTTP-Method-Override header and the
		// "?_method=PUT" query ask the server to treat it as a PUT.
		super(context, 
				new ServiceCallParams.PostCallParams<AddPayeeDetail>(generateUrl(paymentId)) {
			{
				// The existing session is kept and required, since the payee being edited belongs
				// to the logged-in user.
				clearsSessionBeforeRequest = false;
				requiresSessionForRequest = true;
				sendDeviceIdentifiers = true;
				body = payment;
				errorResponseParser = BankErrorResponseParser.instance();
				headers = new HashMap<String, String>();
				headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
			}
		}, PayeeDetail.class);
		
		this.handler = new SimpleReferenceHandler<PayeeDetail>(handler);
	}
	
	/**
     * Retrieves the url used for this service call
     *
     * @param paymentId
     *              payee whose self link is used as the base url
     * @return the url used for this service call
     */
    private static String generateUrl(final PayeeDetail paymentId) {
        // Expects paymentId to carry a "self" link. The url is that link with "?_method=PUT"
        // appended. This runs inside the super call, so it must stay static.
        return paymentId.links.get(self_key).url+"?_method=PUT";
    }
	
	@Override
	protected TypedReferenceHandler<PayeeDetail> getHandler() {
		return this.handler;
	}
	
	@Override
	protected PayeeDetail parseSuccessResponse(int statusCode,
			Map<String, List<String>> headers, InputStream body)
			throws IOException {
		// Stored so getResponse can return it. It stays null until a success response has been
		// parsed.
		result = super.parseSuccessResponse(statusCode, headers, body);
		return result;
	}
	
	@Override
	public Bundle getResponse() {
		// "item" holds the parsed payee, or null before success. "update" lets the receiver tell
		// this result from other payee results.
		final Bundle response = new Bundle();
		response.putSerializable("item",
				result);
		//Flags that the update completed
		response.putSerializable("update", true);
		return response;
	}

}
