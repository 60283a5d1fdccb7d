package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;

/**
 * Session-bound, cancellable bank GET; the initializer runs after super(s), overriding its
 * defaults.
 */
class GetEarningServiceCall$1 extends ServiceCallParams.GetCallParams {
	{ requiresSessionForRequest = true; isBankRequest = true; setCancellable(true); errorResponseParser = BankErrorResponseParser.newInstance();
	
	}

	GetEarningServiceCall$1(String s) {
		super(s);
	}

}
