/*
 * Sends the user's answer to an out-of-band challenge as an authenticated POST and maps the JSON
 * reply into an AnswerChallengeResponse. The constructor sets the request options and wraps the
 * caller's callback in a reference handler, which the base call obtains through getHandler. When
 * the base class parses a successful reply it calls the overridden parseSuccessResponse. That
 * override routes into parseAnswerResponse, which hands the stream back to the base parser.
 */
package com.talrolio.mobile.bank.auth.strong.oob.uni.services;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.AnswerChallengeRequest;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.AnswerChallengeResponse;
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

public class AnswerChallengeServiceCall extends BankJsonResponseMappingNetworkServiceCall<AnswerChallengeResponse> {
	private final static String logTag = AnswerChallengeServiceCall.class
			.getSimpleName();
	private final TypedReferenceHandler<AnswerChallengeResponse> handler;
	@Override
	protected TypedReferenceHandler<AnswerChallengeResponse> getHandler() {
		return handler;
	}

	@Override
	protected AnswerChallengeResponse parseSuccessResponse(int status,
			Map<String, List<String>> map, InputStream is) {
		return parseAnswerResponse(status, map, is);
	}

	public AnswerChallengeServiceCall(final Context context,
			final AsyncCallback<AnswerChallengeResponse> callback,
			final AnswerChallengeRequest request) {
		// The anonymous PostCallParams subclass sets its fields in an instance initializer: device
		// identifiers are sent, the current session must exist and is kept, errors go through the
		// bank error parser, and the request object becomes the body.
		super(context, new PostCallParams(BankUrlManager.getOobAnswerUrl()) {
			{
				sendDeviceIdentifiers = true;
				clearsSessionBeforeRequest = false;
				requiresSessionForRequest = true;
				errorResponseParser = BankErrorResponseParser.instance();
				body = request;
			}
		}, AnswerChallengeResponse.class);
		this.handler = new SimpleReferenceHandler<AnswerChallengeResponse>(
				callback);
	}

	/**
	 * The super qualifier below is required; an unqualified parseSuccessResponse call would
	 * re-enter this class's override and recurse.
	 */
	protected AnswerChallengeResponse parseAnswerResponse(int status,
			Map<String, List<String>> headers, InputStream inputStream) {

		// If parsing throws IOException, the caller gets this empty response rather than null, and
		// the message is logged only when debug logging is enabled for the tag.
		AnswerChallengeResponse answerOOBResponse = new AnswerChallengeResponse();

		try {
			answerOOBResponse = super
					.parseSuccessResponse(status, headers, inputStream);

		} catch (IOException e) {
			if (Log.isLoggable(logTag, Log.DEBUG))
				Log.d(logTag, e.getMessage());
		}
		return answerOOBResponse;
	}

}
