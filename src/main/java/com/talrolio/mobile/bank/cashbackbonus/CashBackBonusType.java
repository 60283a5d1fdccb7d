package com.talrolio.mobile.bank.cashbackbonus;

/**
 * enum is used for storing Cash Back Bonus Types have three Type of Cash back
 * Bonus Earnings , Redeem , History
 */

public enum CashBackBonusType {

	/**
	 * Each tab carries a lower-case key matching its name.
	 */
	Earnings("earnings"), 
	Redeem("redeem"), 
	History("history");

	private String type = "";

	/**
	 * CashBackBonusType Constructor.
	 * 
	 * @param type
	 */
	CashBackBonusType(final String type) {
		this.type = type;
	}
}
