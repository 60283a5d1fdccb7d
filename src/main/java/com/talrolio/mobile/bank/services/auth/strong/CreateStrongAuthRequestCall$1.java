package com.talrolio.mobile.bank.services.auth.strong;

import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;

/**
 * No session, bank request, BankErrorResponseParser for errors. The initializer runs after
 * super(s), so these values override its defaults.
 */
class CreateStrongAuthRequestCall$1 extends ServiceCallParams.GetCallParams {
	{
		requiresSessionForRequest = false;
	    errorResponseParser = BankErrorResponseParser.newInstance();
		isBankRequest = true;
	    errorResponseParser = BankErrorResponseParser.newInstance();
	}

	CreateStrongAuthRequestCall$1(String s) {
		super(s);
	
	}

}
