package com.talrolio.mobile.common.facade;

/**
 * The facade which provides access to bank keepAlive
 * 
 * 
 */
public interface BankKeepAliveFacade {
	/**
	 * Refreshes the bank session
	 */
	public void refreshBankSession();
}
