package com.talrolio.mobile.bank.services.paperless;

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
 *This call is used to update the paperless settings.
 * 
 *
 */
public class UpdatePaperlessServicecall extends BankJsonResponseMappingNetworkServiceCall<UpdatePaperlessResponse> {

	private static final String TAG = UpdatePaperlessServicecall.class
			.getSimpleName();

	/* The invoking class's handler for this service call result. */
	private final TypedReferenceHandler<UpdatePaperlessResponse> handler;

	/**
	 *This call is used to update the paperless settings.
	 * @param caller
	 *            The handler of the objects created from the result of this
	 *            service call.
	 * @param data
	 *            The post body for this Service Call.
	 */

	public UpdatePaperlessServicecall(final Context context,
			final AsyncCallback<UpdatePaperlessResponse> caller,
			final UpdatePaperlessList data) {
		// getUrl is static because it runs inside the super() arguments, before this instance
		// exists.
		super(
				context,
				new ServiceCallParams.PostCallParams(getUrl()) {
					{
						// The update keeps the current session and needs it, so the session is
						// neither cleared nor optional.
						this.clearsSessionBeforeRequest = false;
						this.requiresSessionForRequest = true;
						this.sendDeviceIdentifiers = true;
						this.errorResponseParser = BankErrorResponseParser
								.instance();
                        // The call is sent as a POST with an override header, so the server treats
                        // it as a PUT.
                        headers = new HashMap<String, String>();
                        headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
						// data becomes the JSON body. The anonymous initializer captures it, so
						// the parameter must stay final.
						this.body = data;
					}
				}, UpdatePaperlessResponse.class);
		// Holds the caller through a StrongReferenceHandler created once per call.
		this.handler = new StrongReferenceHandler<UpdatePaperlessResponse>(
				caller);
	}

	@Override
	protected TypedReferenceHandler<UpdatePaperlessResponse> getHandler() {
		return handler;
	}

	/**
	 * This method is used to get the url.
	 * 
	 * @return url.
	 */
	private static String getUrl() {
		final String url = DiscoverActivityManager
				.getString(com.talrolio.mobile.bank.R.string.api_paperless_url);
		return url;
	}

	/**
	 * This method is used to parse the update Success Response
	 */
	@Override
	protected UpdatePaperlessResponse parseSuccessResponse(
			final int statusCode, final Map<String, List<String>> headers,
			final InputStream body) throws IOException {
		UpdatePaperlessResponse updatePaperlessResponse = new UpdatePaperlessResponse();
		// An empty or unparsable body yields an empty response object.
		try {
			updatePaperlessResponse = super.parseSuccessResponse(statusCode,
					headers, body);
		} catch (final IOException e) {
			// The exception is logged only when DEBUG is loggable, and it is not rethrown.
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, e.getMessage());
			}
		}

		return updatePaperlessResponse;
	}

}
