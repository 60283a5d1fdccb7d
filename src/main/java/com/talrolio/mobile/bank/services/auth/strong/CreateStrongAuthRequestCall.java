/*
 * Calls the strong-auth endpoint in one of two ways: the two-argument constructor sends a GET with
 * no body, and the three-argument one POSTs the given ChallengeStatusResponse as the body. Both
 * target the same URL, do not require a session and read errors with the bank error parser; the
 * base class maps the reply using the ChallengeStatusResponse and ChannelsResponse types and hands
 * it to the callback returned by getHandler.
 */
package com.talrolio.mobile.bank.services.auth.strong;

import android.content.Context;

import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChannelsResponse;
import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

public class CreateStrongAuthRequestCall extends
		BankUnamedListJsonResponseMappingNetworkServiceCall<ChallengeStatusResponse, ChannelsResponse> {

	private final TypedReferenceHandler<ChallengeStatusResponse> handler;
	
	public static boolean pendingFlag = false;
	
	public CreateStrongAuthRequestCall( final Context context,
								final AsyncCallback<ChallengeStatusResponse> asyncCallback) {
		
		super( context, new StrongAuthGetParams(BankUrlManager.getStrongAuthUrl()), ChallengeStatusResponse.class, ChannelsResponse.class);
		
		this.handler = new StrongReferenceHandler<ChallengeStatusResponse>(asyncCallback);
	}
	
	public CreateStrongAuthRequestCall( final Context context,
								final AsyncCallback<ChallengeStatusResponse> asyncCallback, 
								final ChallengeStatusResponse  challengeStatusResponse) {
			super( context, new StrongAuthPostParams(BankUrlManager.getStrongAuthUrl(), challengeStatusResponse), ChallengeStatusResponse.class, ChannelsResponse.class);
		
		this.handler = new StrongReferenceHandler<ChallengeStatusResponse>(asyncCallback);
	}

	@Override
	protected TypedReferenceHandler<ChallengeStatusResponse> getHandler() {
		return handler;
	}

	static class StrongAuthGetParams extends ServiceCallParams.GetCallParams {
		{
			requiresSessionForRequest = false;
		    errorResponseParser = BankErrorResponseParser.newInstance();
			isBankRequest = true;
		    errorResponseParser = BankErrorResponseParser.newInstance();
		}

		StrongAuthGetParams(String s) {
			super(s);

		}

	}

	static class StrongAuthPostParams extends ServiceCallParams.PostCallParams {
		{
			requiresSessionForRequest = false;
		    errorResponseParser = BankErrorResponseParser.newInstance();
			isBankRequest = true;
		}

		final ChallengeStatusResponse response;
		StrongAuthPostParams(String s, ChallengeStatusResponse challengeStatusResponse) {
			super(s);
			response = challengeStatusResponse;
			// The same challenge object is held both as response and as the POST body; no copy is
			// made here.
			body = response;

		}

	}
}
