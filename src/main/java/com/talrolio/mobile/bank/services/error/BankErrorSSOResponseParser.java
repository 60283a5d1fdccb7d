package com.talrolio.mobile.bank.services.error;

/**
 * The error parser of the sign-on calls (token and single sign-on): their errors come in the
 * bank's error JSON too.
 */
public class BankErrorSSOResponseParser extends BankErrorResponseParser {

	private static final BankErrorSSOResponseParser INSTANCE = new BankErrorSSOResponseParser();

	public static BankErrorSSOResponseParser instance() {
		return INSTANCE;
	}

	public static BankErrorSSOResponseParser newInstance() {
		return new BankErrorSSOResponseParser();
	}
}
