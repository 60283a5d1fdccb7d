package com.talrolio.mobile.bank.services.auth;

import com.talrolio.mobile.common.shared.net.ServiceCallParams;

final class PreAuthCheckCall$1 extends ServiceCallParams.GetCallParams {

	/**
	 * Only the session requirement and the error's reader (the card server's message codes) are changed;
	 * other GET defaults are kept.
	 */
	PreAuthCheckCall$1(String s) {
		super(s);
		requiresSessionForRequest = false;
		errorResponseParser = com.talrolio.mobile.common.shared.net.json.JsonMessageErrorResponse.PARSER;
	}

}
