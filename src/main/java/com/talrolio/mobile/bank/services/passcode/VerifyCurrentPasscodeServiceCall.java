/*
 * Posts the user's current passcode to the verify endpoint within an existing session and maps the
 * reply to a VerifyCurrentPasscodeResponse. Both constructors build the same request parameters,
 * and the four-argument one also adds an X-Device-ID header when a device id is given. Both wrap
 * the callback in the handler that getHandler returns. parseSuccessResponse sets noContent for an
 * HTTP 204 reply instead of parsing an empty body.
 */
package com.talrolio.mobile.bank.services.passcode;

import android.content.Context;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This service call sends user Passcode Details to the API server to verify
 * the current passcode of the user.
 */
public class VerifyCurrentPasscodeServiceCall extends
		BankJsonResponseMappingNetworkServiceCall<VerifyCurrentPasscodeResponse> {
	final private static String TAG = VerifyCurrentPasscodeServiceCall.class
			.getSimpleName();

	final private TypedReferenceHandler<VerifyCurrentPasscodeResponse> handler;

	public VerifyCurrentPasscodeServiceCall(
			final Context context,
			final AsyncCallback<VerifyCurrentPasscodeResponse> callback,
			final VerifyCurrentPasscodeRequest verifyCurrentPasscodeRequest,
			final String deviceId) {
		super(context,
				new ServiceCallParams.PostCallParams(getUrl()) {

					{
						clearsSessionBeforeRequest = false;
						requiresSessionForRequest = true;

						sendDeviceIdentifiers = true;
						// With a null deviceId, headers is not assigned here, which matches the
						// three-argument constructor.
						if (deviceId != null) {
							// add X-Device-ID header when a device id is given
							headers = new HashMap<String, String>();
							headers.put("X-Device-ID",
									deviceId);
						}

						errorResponseParser = BankErrorResponseParser
								.instance();

						body = verifyCurrentPasscodeRequest;
					}

				}, VerifyCurrentPasscodeResponse.class);

		handler = new StrongReferenceHandler<VerifyCurrentPasscodeResponse>(
				callback);
	}

	/**
	 * Builds the same session-bound POST as the constructor above but never assigns headers.
	 */
	public VerifyCurrentPasscodeServiceCall(
			final Context context,
			final AsyncCallback<VerifyCurrentPasscodeResponse> callback,
			final VerifyCurrentPasscodeRequest verifyCurrentPasscodeRequest) {
		super(context,
				new ServiceCallParams.PostCallParams(getUrl()) {

					{
						clearsSessionBeforeRequest = false;
						requiresSessionForRequest = true;

						sendDeviceIdentifiers = true;

						errorResponseParser = BankErrorResponseParser
								.instance();

						body = verifyCurrentPasscodeRequest;
					}

				}, VerifyCurrentPasscodeResponse.class);

		handler = new StrongReferenceHandler<VerifyCurrentPasscodeResponse>(
				callback);
	}

	@Override
	protected TypedReferenceHandler<VerifyCurrentPasscodeResponse> getHandler() {
		return handler;
	}

	/**
	 * The end point for the service call
	 */
	private static String getUrl() {
		// Resolved from a string resource on each construction, since getUrl is called inside both
		// super(...) calls.
		final String url = DiscoverActivityManager
				.getString(com.talrolio.mobile.bank.R.string.api_verify_passcode_url);
		return url;
	}

	@Override
	protected VerifyCurrentPasscodeResponse parseSuccessResponse(
			final int status, final Map<String, List<String>> headers,
			final InputStream body) throws IOException {
		VerifyCurrentPasscodeResponse response = null;

		// A 204 success carries no body, so a bare response with noContent set to true is
		// returned; that flag tells it apart from a parsed reply.
		if (status == HttpURLConnection.HTTP_NO_CONTENT) {
			response = new VerifyCurrentPasscodeResponse();

			response.noContent = true;
		} else {
			response = super.parseSuccessResponse(status, headers, body);
		}

		return response;
	}
}
