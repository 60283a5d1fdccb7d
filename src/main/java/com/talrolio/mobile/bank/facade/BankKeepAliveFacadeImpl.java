/*
 * Lets common keep-alive code refresh the bank session by delegating to
 * BankConductor.refreshSession.
 */
package com.talrolio.mobile.bank.facade;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.common.facade.BankKeepAliveFacade;

public class BankKeepAliveFacadeImpl implements BankKeepAliveFacade {
	@Override
	public void refreshBankSession() {
		BankConductor.refreshSession();
	}
}
