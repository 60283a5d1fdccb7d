/*
 * Sends a candidate passcode to the validation endpoint as a POST body within an existing session
 * and maps the reply to a CreatePasscodeResponse. The constructor sets up the request parameters
 * and the callback handler that getHandler returns. parseSuccessResponse treats HTTP 204
 * specially, since that reply has no body to map.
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
import java.util.List;
import java.util.Map;

/**
 * This service call sends a candidate pass code to the API server to
 * validate it for the user.
 */
public class ValidateCandidatePasscodeServicecall extends
		BankJsonResponseMappingNetworkServiceCall<CreatePasscodeResponse> {

	final private static String TAG = ValidateCandidatePasscodeServicecall.class
			.getSimpleName();

	final private TypedReferenceHandler<CreatePasscodeResponse> handler;

	public ValidateCandidatePasscodeServicecall(final Context context,
			final AsyncCallback<CreatePasscodeResponse> callback,
			final CreatePasscodeRequest createPasscodeRequest) {
		super(context,
				new ServiceCallParams.PostCallParams(getUrl()) {

					{
						// The session is neither cleared nor optional, so the call needs a
						// signed-in session. Unlike the reset call, it assigns no custom headers.
						clearsSessionBeforeRequest = false;
						requiresSessionForRequest = true;

						sendDeviceIdentifiers = true;

						errorResponseParser = BankErrorResponseParser.instance();

						body = createPasscodeRequest;
					}

				}, CreatePasscodeResponse.class);

		handler = new StrongReferenceHandler<CreatePasscodeResponse>(callback);
	}

	@Override
	protected TypedReferenceHandler<CreatePasscodeResponse> getHandler() {
		return handler;
	}

	/**
	 * The end point for the service call
	 */
	private static String getUrl() {
		// Static because it is evaluated inside the super(...) arguments, before the instance
		// exists.
		final String url = DiscoverActivityManager
				.getString(com.talrolio.mobile.bank.R.string.api_valitate_passcode_url);
		return url;
	}

	@Override
	protected CreatePasscodeResponse parseSuccessResponse(final int status,
			final Map<String, List<String>> header,
			final InputStream body) throws IOException {
		CreatePasscodeResponse response=null;
		// A 204 reply produces a new response flagged noContent without reading the stream; any
		// other success status is parsed by the base class.
		if(status == HttpURLConnection.HTTP_NO_CONTENT){
			 response= new CreatePasscodeResponse();
			 response.noContent=true;
		}
		else{
		 response = super.parseSuccessResponse(status, header, body);
		}
		return response;
	}

}
