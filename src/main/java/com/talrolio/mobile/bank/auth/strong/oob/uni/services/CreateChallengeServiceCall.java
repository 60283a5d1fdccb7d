/*
 * Requests a new out-of-band challenge with an authenticated POST to the challenge URL and maps
 * the JSON reply into a CreateChallengeResponse. The constructor sets the request options and
 * wraps the callback in a handler that getHandler returns. The overridden parseSuccessResponse
 * hands the stream to parseCreateResponse, which delegates to the base parser. The parsed channel
 * and delivery method are written to the debug log.
 */
package com.talrolio.mobile.bank.auth.strong.oob.uni.services;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.CreateChallengeRequest;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.CreateChallengeResponse;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.PostCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class CreateChallengeServiceCall extends BankJsonResponseMappingNetworkServiceCall<CreateChallengeResponse> {
	private final static String logTag = CreateChallengeServiceCall.class.getSimpleName();
	private final TypedReferenceHandler<CreateChallengeResponse> handler;
	@Override
	protected TypedReferenceHandler<CreateChallengeResponse> getHandler() {
		return handler;
	}
	
	@Override
	protected CreateChallengeResponse parseSuccessResponse(int status, Map<String, List<String>> map,
			InputStream is) {
		return parseCreateResponse(status, map, is);
	}


	public CreateChallengeServiceCall(final Context context,
			final AsyncCallback<CreateChallengeResponse> callback,
			final CreateChallengeRequest Request) {
		// The request options are the same as in the answer call: identifiers are sent, a session
		// is required and not cleared beforehand, errors use the bank error parser, and the
		// caller's Request object is the body. Only the URL differs.
		super(context, new PostCallParams(BankUrlManager.getOobChallengeUrl()) {
			{
				sendDeviceIdentifiers = true;
				clearsSessionBeforeRequest = false;
				requiresSessionForRequest = true;
				errorResponseParser = BankErrorResponseParser.instance();
				body = Request;
			}
		}, CreateChallengeResponse.class);
		this.handler = new SimpleReferenceHandler<CreateChallengeResponse>(
				callback);
	}

	/**
	 * Returns a non-null response in both outcomes: the parsed object on success, or the freshly
	 * built empty one when the base parser throws IOException.
	 */
	protected CreateChallengeResponse parseCreateResponse(int status, Map<String, List<String>> headers,
			InputStream inputStream) {

		CreateChallengeResponse createChallengerResponse = new CreateChallengeResponse();

		try {
			// The super qualifier keeps this call from re-entering the override above and
			// recursing.
			createChallengerResponse = super
					.parseSuccessResponse(status, headers, inputStream);
			// These two lines log without a Log.isLoggable check, unlike the exception branch
			// below.
			Log.d(logTag, "create Channel :"+createChallengerResponse.channel);
            Log.d(logTag, "create delivery method  :"+createChallengerResponse.deliveryMethod);
            

        } catch (IOException e) {
			if (Log.isLoggable(logTag, Log.DEBUG))
				Log.d(logTag, e.getMessage());
		}
		return createChallengerResponse;
	}
	

}
