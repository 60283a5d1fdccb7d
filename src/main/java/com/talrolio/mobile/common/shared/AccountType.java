package com.talrolio.mobile.common.shared;

/**
 * The two kinds of account a user signs in to: a card account or a bank account.
 */
public enum AccountType {
	CARD_ACCOUNT,
	BANK_ACCOUNT
}
