/*
 * Sends edited payee details as a POST to the payee's self link, marked as a PUT by both a
 * _method=PUT query and an X-HTTP-Method-Override header, and maps the JSON reply to a
 * PayeeDetail. The base class does the mapping; parseSuccessResponse routes through
 * parsePayeeResponse, which keeps the result in payee so getResponse can later pack it into a
 * Bundle with phone or tablet keys. Results reach the caller through the SimpleReferenceHandler
 * wrapped around its AsyncCallback.
 */
package com.talrolio.mobile.bank.paybills.uni.services.payee;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import com.talrolio.mobile.common.shared.net.error.ExceptionLibrary;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyPayeeServiceCall extends BankJsonResponseMappingNetworkServiceCall<PayeeDetail>  {

	private static final String TAG = ModifyPayeeServiceCall.class.getSimpleName();

	private final SimpleReferenceHandler<PayeeDetail> handler;

	PayeeDetail payee;

	@Override
	protected PayeeDetail parseSuccessResponse(final int status,
			final Map<String, List<String>> headers, final InputStream body)
			throws IOException {
		return parsePayeeResponse(status, headers, body);
	}

	/**
	 * @param context
	 * @param handler
	 * @param requestPayementData
	 * @param payee
	 */
	public ModifyPayeeServiceCall(final Context context,
			final AsyncCallback<PayeeDetail> handler,
			AddPayeeDetail requestPayementData,PayeeDetail payee) {
		// buildUpdateUrl is static because it runs inside the super call, before any instance
		// field exists.
		super(context, new UpdatePayeeParams(buildUpdateUrl(payee), requestPayementData), PayeeDetail.class);
		this.handler = new SimpleReferenceHandler<PayeeDetail>(handler);
	}
	
	/**
	 * Builds the payee's self link with a PUT method override, or "/" when there is none.
	 * 
	 * @return
	 */
	private static String buildUpdateUrl(final PayeeDetail payee){
		final StringBuilder payeeUpdateUrl = new StringBuilder();
		// Example: a self link url U gives "U?_method=PUT"; a null payee, no links, no self entry
		// or an empty url all give "/".
		if(payee != null && payee.links != null && payee.links.get("self") != null && !CommonUtils.isNullOrEmpty(payee.links.get("self").url)){
			String basePayee = payee.links.get("self").url;
			payeeUpdateUrl.append(basePayee).append("?_method=PUT");	
		}
		else{
			payeeUpdateUrl.append("/");
		}	
		return payeeUpdateUrl.toString();
	}
	
	@Override
	protected TypedReferenceHandler<PayeeDetail> getHandler() {
		return handler;
	}
	
	/**
	 * @param status
	 * @param headers
	 * @param body
	 * @return
	 * @throws ExceptionLibrary.MissingTokenException
	 * @throws UnsupportedEncodingException
	 */
	protected PayeeDetail parsePayeeResponse(final int status,
			final Map<String, List<String>> headers, final InputStream body)
			throws IOException {
		// Calls the base class parser directly, not this class's parseSuccessResponse, which would
		// loop back here.
		payee = super.parseSuccessResponse(status, headers,
				body);
		return payee;
	}
	
	/**
	 * get updated PayeeResponse
	 * 
	 * @return
	 */
	public Bundle getResponse() {
		// payee is null until a response has been parsed, so the bundle only carries the update
		// after success.
		Bundle bundle = new Bundle();
		if(BankDrawerActivity.isTablet){
			bundle.putSerializable("item", payee);
			bundle.putSerializable("update",true);
		}
		else{
			bundle.putSerializable("selected-payee",payee);	
			bundle.putSerializable("updatePayee", true);
		}
		
		return bundle;
	}

	static class UpdatePayeeParams extends ServiceCallParams.PostCallParams {
		UpdatePayeeParams(String url, AddPayeeDetail requestPayementData) {
			super(url);
			setCancellable(true);
			super.body = requestPayementData;
			super.errorResponseParser = BankErrorResponseParser.getInstance();
			// The headers map is replaced with a fresh one holding only the method override.
			super.headers = new HashMap();
			super.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
		}
	}
}
