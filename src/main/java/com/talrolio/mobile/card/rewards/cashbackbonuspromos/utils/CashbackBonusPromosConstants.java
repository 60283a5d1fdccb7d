package com.talrolio.mobile.card.rewards.cashbackbonuspromos.utils;

/**
 * Enumerators to determine constants in various contexts within CBB module.
 *
 */
public class CashbackBonusPromosConstants {

	/**
	 * Enumerator that describes the Service call types that needs to be performed based on
	 * different scenarios.
	 */
	public enum ServiceType {
		/**
		 * Two call types; adding one means handling it wherever ServiceType is switched on.
		 */
		CASHBACKBONUSPROMOTIONS, 
		CASHBACKBONUSPROMOSJSON
	}

}
