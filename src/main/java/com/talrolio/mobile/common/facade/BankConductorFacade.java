package com.talrolio.mobile.common.facade;

import com.talrolio.mobile.common.framework.Conductor;

/**
 * The facade which provides access to the bank conductor
 * 
 * 
 */
public interface BankConductorFacade {
	/**
	 * Returns an instance of the BankConductor 
	 * @return bankConductor
	 */
	public Conductor getBankConductor();
}
