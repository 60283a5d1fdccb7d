package com.talrolio.mobile.bank.services.auth.strong;

import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;

/**
 * POST settings for strong auth; the initializer runs after super(s), so its values replace the
 * defaults set there.
 */
class CreateStrongAuthRequestCall$2 extends ServiceCallParams.PostCallParams {
	{
		requiresSessionForRequest = false;
	    errorResponseParser = BankErrorResponseParser.newInstance();
		isBankRequest = true;
	}

	final ChallengeStatusResponse response;
	/**
	 * The response object itself becomes the body, so changing it before the call is sent changes
	 * what is posted.
	 */
	CreateStrongAuthRequestCall$2(String s, ChallengeStatusResponse challengeStatusResponse) {
		super(s);
		response = challengeStatusResponse;
		body = response;
	
	}

}
