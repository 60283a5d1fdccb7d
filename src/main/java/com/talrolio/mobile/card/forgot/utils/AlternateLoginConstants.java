package com.talrolio.mobile.card.forgot.utils;

/**
 * The error codes (HTTP status followed by the service's status) of the forgot user id, forgot
 * password, account unlock and registration services.
 */
public interface AlternateLoginConstants {

	/** the account details entered don't match the account */
	int ERROR_INVALID_INPUT = 4001202;

	/** one more mismatch locks the account */
	int ERROR_LAST_ATTEMPT = 4001917;

	/** the account is locked for good: only customer service can help */
	int ERROR_PERMANENT_LOCK = 4001910;

	/** the account has no online access set up yet */
	int ERROR_ACCOUNT_NOT_SET_UP = 4031201;

	/** the account can't be registered in the app */
	int ERROR_REGISTRATION_BLOCKED = 4031219;

	/** registration is locked after too many attempts */
	int ERROR_REGISTRATION_LOCKED = 4031203;
}
