package com.talrolio.mobile.common.portalpage.utils;

/**
 * Declaration order fixes ordinal() and the order of values().
 */
public enum PortalAccountType {

	// Regular Custom account types
	ACCOUNT_CHECKING,
	ACCOUNT_SAVINGS,
	ACCOUNT_MONEY_MARKET,
	ACCOUNT_CD,

	// Card accounts
	ACCOUNT_CREDIT_CARD,

	// IRA accounts
	ACCOUNT_IRA,

	// Discoverloan
	ACCOUNT_LOAN,

	// Error account type
	ACCOUNT_CREDIT_CARD_ERROR,
	ACCOUNT_BANK_ERROR,

	// Bank verify accounts
	ACCOUNT_BANK_VERIFY,
}
