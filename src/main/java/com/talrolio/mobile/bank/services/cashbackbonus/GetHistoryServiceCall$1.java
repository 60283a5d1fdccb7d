package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;

/**
 * Same settings as the other cashback GETs: session required, cancellable, bank error parser.
 */
class GetHistoryServiceCall$1 extends ServiceCallParams.GetCallParams {
	
	{ requiresSessionForRequest = true; isBankRequest = true; setCancellable(true); errorResponseParser = BankErrorResponseParser.newInstance();}

	GetHistoryServiceCall$1(String s) {
		super(s);
		
	}

}
