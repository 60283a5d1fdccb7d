package com.talrolio.mobile.bank.services.auth;

import com.talrolio.mobile.bank.services.error.BankErrorSSOResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;

/**
 * Settings for the SSO token GET: no session needed, bank request, and errors read by the
 * SSO-specific parser.
 */
class CreateGetSSOLoginCall$1 extends ServiceCallParams.GetCallParams {
	

	CreateGetSSOLoginCall$1(String s) {
		super(s);
		requiresSessionForRequest = false;
		isBankRequest = true;
		errorResponseParser = BankErrorSSOResponseParser.newInstance();
	}

}
