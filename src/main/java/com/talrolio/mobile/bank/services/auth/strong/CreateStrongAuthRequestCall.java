package com.talrolio.mobile.bank.services.auth.strong;

import android.content.Context;

import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChannelsResponse;
import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Maps responses to ChallengeStatusResponse; ChannelsResponse is passed to the base class as the
 * second mapped type.
 */
public class CreateStrongAuthRequestCall extends
		BankUnamedListJsonResponseMappingNetworkServiceCall<ChallengeStatusResponse, ChannelsResponse> {

	private final TypedReferenceHandler<ChallengeStatusResponse> handler;
	
	public static boolean pendingFlag = false;
	
	/**
	 * GET form: fetches the current challenge status without a session.
	 */
	public CreateStrongAuthRequestCall( final Context context,
								final AsyncCallback<ChallengeStatusResponse> asyncCallback) {
		
		super( context, new CreateStrongAuthRequestCall$1(BankUrlManager.getStrongAuthUrl()), ChallengeStatusResponse.class, ChannelsResponse.class);
		
		this.handler = new StrongReferenceHandler<ChallengeStatusResponse>(asyncCallback);
	}
	
	/**
	 * POST form: sends the given challengeStatusResponse as the body to the same strong-auth URL.
	 */
	public CreateStrongAuthRequestCall( final Context context,
								final AsyncCallback<ChallengeStatusResponse> asyncCallback, 
								final ChallengeStatusResponse  challengeStatusResponse) {
			super( context, new CreateStrongAuthRequestCall$2(BankUrlManager.getStrongAuthUrl(), challengeStatusResponse), ChallengeStatusResponse.class, ChannelsResponse.class);
		
		this.handler = new StrongReferenceHandler<ChallengeStatusResponse>(asyncCallback);
	}

	@Override
	protected TypedReferenceHandler<ChallengeStatusResponse> getHandler() {
		return handler;
	}

}
