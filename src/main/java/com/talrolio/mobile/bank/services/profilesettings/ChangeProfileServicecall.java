/*
 * Sends profile changes (an email, the home address, or both) to the profile URL read from string
 * resources. Each request is a POST with an X-HTTP-Method-Override PUT header, and the reply is
 * mapped to GetProfileResponse. The three constructors differ only in the body object; each sets
 * the same session, device-identifier and error-parser options. The callback is held in a
 * StrongReferenceHandler that the base class reaches through getHandler. After the base class maps
 * the JSON, parseSuccessResponse fills the response's address and phone-number lists.
 */
package com.talrolio.mobile.bank.services.profilesettings;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeProfileServicecall extends BankJsonResponseMappingNetworkServiceCall<GetProfileResponse> {

	private final TypedReferenceHandler<GetProfileResponse> handler;
	
	private static final String TAG = ChangeProfileServicecall.class.getSimpleName();
	
	/**
	 * Email-only update: the ChangeProfileRequest body carries a single "email" field.
	 */
	public ChangeProfileServicecall(Context context, AsyncCallback<GetProfileResponse> callback, final ChangeProfileRequest email) {
		
		super(context, new ServiceCallParams.PostCallParams(getUrl()) {
			{
				// The existing session is kept, and the request requires one to be sent.
				this.clearsSessionBeforeRequest = false;
				this.requiresSessionForRequest = true;
				this.sendDeviceIdentifiers = true;
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.headers = new HashMap<String, String>();	
				this.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
				this.body = email;
			}

			}, GetProfileResponse.class);
		
		// Unlike GetYourProfileServicecall, this call keeps its callback in a
		// StrongReferenceHandler.
		handler = new StrongReferenceHandler<GetProfileResponse>(callback); 
	}
	
	/**
	 * Address-only update: the body nests the home address as addresses.Home.
	 */
	public ChangeProfileServicecall(Context context, AsyncCallback<GetProfileResponse> callback,  final ChangeProfileAddressList changeProfileAddressesRequest) {
		
		super(context, new ServiceCallParams.PostCallParams(getUrl()) {
			{
				this.clearsSessionBeforeRequest = false;
				this.requiresSessionForRequest = true;
				this.sendDeviceIdentifiers = true;
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.headers = new HashMap<String, String>();	
				this.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
				this.body = changeProfileAddressesRequest;
			}

			}, GetProfileResponse.class);
		
		handler = new StrongReferenceHandler<GetProfileResponse>(callback); 
	}
	
	
	/**
	 * Combined update that sends the home address and the email in one body.
	 */
	public ChangeProfileServicecall(Context context, AsyncCallback<GetProfileResponse> callback, final ChangeProfileAddressesBothRequest changeProfileEmailAndAddressesRequest) {
		
		super(context, new ServiceCallParams.PostCallParams(getUrl()) {
			{
				this.clearsSessionBeforeRequest = false;
				this.requiresSessionForRequest = true;
				this.sendDeviceIdentifiers = true;
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.headers = new HashMap<String, String>();	
				this.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
				this.body = changeProfileEmailAndAddressesRequest;
			}

			}, GetProfileResponse.class);
		
		handler = new StrongReferenceHandler<GetProfileResponse>(callback); 
	}

	@Override
	protected TypedReferenceHandler<GetProfileResponse> getHandler() {
		return handler;
	}

	/**
	 * Reads Url from Strings.xml
	 * @return: Url for the request
	 */
	private static String getUrl() {
		// Static because getUrl runs inside the super(...) argument list, before the instance
		// exists.
		final String url = DiscoverActivityManager.getString(R.string.api_profile_url);
		return url;
	}
	
	/**
	 * Invoked on successful Response, we map the Response of JSON
	 * to Pojo Model(GetProfileResponse) Object
	 */
	@Override
	protected GetProfileResponse parseSuccessResponse(int code, Map<String, List<String>> headers, InputStream responseBody) throws IOException {

		// If parsing throws IOException, it is logged and passed on to the caller as an error.
		GetProfileResponse getProfileResponse = new GetProfileResponse();

		// A ParseException from either list step is only printed, so the response is still
		// returned with whatever lists were built. Only an IOException from the base parse reaches
		// the caller.
		try {
			getProfileResponse = super.parseSuccessResponse(code, headers, responseBody);

			try {
				getProfileResponse.setAddress();

			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				getProfileResponse.setPhoneNumbers();

			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		} catch (IOException ioException) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG,  ioException.getMessage());
			}
			// The exception is rethrown after optional debug logging, so the failure is not
			// swallowed here. In that case the empty object created above is never returned.
			throw ioException;
		}

		return getProfileResponse;
	}

}
