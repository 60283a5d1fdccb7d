package com.talrolio.mobile.common.facade;

import com.talrolio.mobile.common.framework.Conductor;

/**
 * The facade which provides access to the card conductor
 * 
 * 
 */
public interface CardConductorFacade {

	/**
	 * Returns an instance of the card conductor
	 * @return cardConductor
	 */
	public Conductor getCardConductor();

}
