package com.talrolio.mobile.bank.services.passcode;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *This call is used to Create the passcode during the passcode creation process.
 * 
 * 
 */
public class CreatePasscodeServiceCall extends
		BankJsonResponseMappingNetworkServiceCall<CreatePasscodeResponse> {

	private static final String TAG = "CreatePasscodeSvcCall";

	/* The invoking class's handler for this service call result. */
	private final TypedReferenceHandler<CreatePasscodeResponse> handler;

	/**
	 *This call is used to Create the passcode during the passcode creation process.
	 * 
	 * @param caller
	 *            The handler of the objects created from the result of this
	 *            service call.
	 * @param createPasscodeRequest
	 *            The post body for this Service Call.
	 */

	public CreatePasscodeServiceCall(final Context context,
			final AsyncCallback<CreatePasscodeResponse> caller,
			final CreatePasscodeRequest createPasscodeRequest,final String deviceToken) {
		// getUrl is static because it runs as a super() argument.
		super(
				context,
				new ServiceCallParams.PostCallParams(getUrl()) {
					{
						// Requires the current session and keeps it.
						this.clearsSessionBeforeRequest = false;
						this.requiresSessionForRequest = true;
						this.sendDeviceIdentifiers = true;
                        // A fresh headers map replaces any existing one, and the device token is
                        // put even when null.
                        headers = new HashMap<String, String>();
                        headers.put("X-Device-ID", deviceToken);
						this.errorResponseParser = BankErrorResponseParser
								.instance();
						// The request holds only the candidate passcode and becomes the JSON body.
						this.body = createPasscodeRequest;
					}
				}, CreatePasscodeResponse.class);
		// Holds the caller through a StrongReferenceHandler.
		this.handler = new StrongReferenceHandler<CreatePasscodeResponse>(
				caller);
	}

	@Override
	protected TypedReferenceHandler<CreatePasscodeResponse> getHandler() {
		return handler;
	}

	/**
	 * This method is used to parse the create success Response.
	 */
	@Override
	protected CreatePasscodeResponse parseSuccessResponse(
			final int statusCode, final Map<String, List<String>> headers,
			final InputStream body) throws IOException {
		CreatePasscodeResponse createResponse = new CreatePasscodeResponse();
		// An empty or unparsable body yields an empty response object.
		try {
			createResponse = super.parseSuccessResponse(statusCode,
					headers, body);
		} catch (final IOException e) {
			// Logged only when DEBUG is loggable and not rethrown, so a default response with a
			// null message and noContent false is returned.
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, e.getMessage());
			}
		}

		return createResponse;
	}

	/**
	 * This method is used to get the url.
	 * 
	 * @return url.
	 */
	private static String getUrl() {
		// The url is read from string resources each time a call is built.
		final String url = DiscoverActivityManager
				.getString(com.talrolio.mobile.bank.R.string.api_create_passcode_url);
		return url;
	}

}
