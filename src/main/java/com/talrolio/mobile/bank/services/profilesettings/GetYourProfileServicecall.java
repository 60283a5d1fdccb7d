/*
 * Fetches the user's profile with a GET to the profile URL read from string resources, and maps
 * the JSON reply to GetProfileResponse. The constructor sets session, device-identifier and
 * error-parser options on the GET parameters. It wraps the callback in a SimpleReferenceHandler
 * that the base class obtains through getHandler. parseSuccessResponse lets the base class map the
 * body, then builds the address and phone lists. The same URL is written by
 * ChangeProfileServicecall through a PUT override.
 */
package com.talrolio.mobile.bank.services.profilesettings;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

/**
 * details about the user's profile 
 * REST API to get user profile information 
 * Invoked on successful Response, we map the 
 * Response of JSON  to Pojo Model(GetProfileResponse) Object
 */

public class GetYourProfileServicecall extends
BankJsonResponseMappingNetworkServiceCall<GetProfileResponse> {

	private final TypedReferenceHandler<GetProfileResponse> handler;

	private static final String TAG = GetYourProfileServicecall.class.getSimpleName();

	public GetYourProfileServicecall(final Context context,
			final AsyncCallback<GetProfileResponse> callback) {

		super(context, new ServiceCallParams.GetCallParams(getUrl()) {
			{
				// The current session is kept and is required, matching the settings in
				// ChangeProfileServicecall.
				this.clearsSessionBeforeRequest = false;           
				this.requiresSessionForRequest  = true;
				this.sendDeviceIdentifiers = true;
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		}, GetProfileResponse.class);
		handler = new SimpleReferenceHandler<GetProfileResponse>(callback);
	}

	@Override
	protected TypedReferenceHandler<GetProfileResponse> getHandler() {
		return handler;
	}

	@Override
	protected GetProfileResponse parseSuccessResponse(int code,
			Map<String, List<String>> headers, InputStream responseBody)
					throws IOException {

		// If the parent parse throws IOException, it is logged and rethrown so the callback
		// sees the error.
		GetProfileResponse getProfileResponse = new GetProfileResponse();

		// The two list steps sit in separate try blocks, so a ParseException in setAddress is
		// printed and setPhoneNumbers still runs. The profile is returned either way.
		try {
			getProfileResponse = super.parseSuccessResponse(code, headers,
					responseBody);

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
				Log.d(TAG, ioException.getMessage());
			}
			// The exception is rethrown after optional debug logging, so the caller sees the
			// failure rather than the empty placeholder.
			throw ioException;
		}
		return getProfileResponse;
	}
	
	/**
	 * Reads Url from Strings.xml
	 * @return: Url for the request
	 */

	private static String getUrl() {
		// Static because getUrl is called in the super(...) argument list, before the instance
		// exists.
		final String url = DiscoverActivityManager
				.getString(R.string.api_profile_url);
		return url;
	}

}
