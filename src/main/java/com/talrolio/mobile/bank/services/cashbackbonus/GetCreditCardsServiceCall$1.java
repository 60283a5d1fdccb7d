package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;

/**
 * Session-bound, cancellable bank GET, with the bank error parser reading failures.
 */
class GetCreditCardsServiceCall$1 extends ServiceCallParams.GetCallParams {
	{ requiresSessionForRequest = true; isBankRequest = true; setCancellable(true); errorResponseParser = BankErrorResponseParser.newInstance();}

	GetCreditCardsServiceCall$1(String s) {
		super(s);
	}

}
