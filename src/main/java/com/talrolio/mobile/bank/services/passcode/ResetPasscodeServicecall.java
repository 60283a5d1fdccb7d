/*
 * Builds and handles a POST that asks the server to reset the user's passcode. The request object
 * is sent as the body, with a PUT method-override header and an X-Device-ID header. The
 * constructor sets up the parameters and wraps the callback in the handler that getHandler
 * returns. getUrl supplies the endpoint before the instance exists. parseSuccessResponse maps the
 * success body to a ResetPasscodeResponse and falls back to an empty one when parsing throws.
 */
package com.talrolio.mobile.bank.services.passcode;

import android.content.Context;
import android.util.Log;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This service call sends account information to the API server to reset the
 * pass code for the user.
 */
public class ResetPasscodeServicecall extends
BankJsonResponseMappingNetworkServiceCall<ResetPasscodeResponse> {

	final private static String TAG = "ResetPasscodeSvcCall";

	final private TypedReferenceHandler<ResetPasscodeResponse> handler;

	public ResetPasscodeServicecall(final Context context,
			final AsyncCallback<ResetPasscodeResponse> callback,
			final ResetPasscodeRequest changePasscodeRequest, final String deviceId) {
		// The anonymous subclass's initializer block sets the parameters: an existing session is
		// kept and required, and device identifiers are sent.
		super(context,
				new ServiceCallParams.PostCallParams(getUrl()) {

					{
						clearsSessionBeforeRequest = false;
						requiresSessionForRequest = true;

						sendDeviceIdentifiers = true;

						headers = new HashMap<String, String>();
						headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT
								.toString());
						
						// deviceId is put even when null, because HashMap accepts null values.
						headers.put("X-Device-ID", deviceId);


						errorResponseParser = BankErrorResponseParser.instance();

						body = changePasscodeRequest;
					}
				}, ResetPasscodeResponse.class);

		handler = new StrongReferenceHandler<ResetPasscodeResponse>(callback);
	}

	@Override
	protected TypedReferenceHandler<ResetPasscodeResponse> getHandler() {
		return handler;
	}

	/**
	 * The end point for the service call
	 */
	private static String getUrl() {
		// Appends the reset action to the passcode resource string, so a resource value R yields
		// R?action=reset.
		return DiscoverActivityManager
		.getString(com.talrolio.mobile.bank.R.string.api_get_passcode_url)
		+ "?action=reset";
	}

	@Override
	protected ResetPasscodeResponse parseSuccessResponse(final int status,
			final Map<String, List<String>> respheader,
			final InputStream content) throws IOException {
		ResetPasscodeResponse results = new ResetPasscodeResponse();
		// An IOException from the base parser is not rethrown. It is logged only when debug
		// logging is enabled for TAG, and the empty response created above is returned instead.
		try {
			final ResetPasscodeResponse objResponse = super.parseSuccessResponse(status,
					respheader, content);
			results = objResponse;
		} catch (final IOException e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, e.getMessage());
			}
		}
		return results;
	}

}
