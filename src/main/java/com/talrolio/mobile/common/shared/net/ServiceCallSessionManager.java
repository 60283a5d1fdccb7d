package com.talrolio.mobile.common.shared.net;

import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.shared.Globals;

/**
 * The signed-in session as the service calls see it: its token (SessionTokenManager), the id
 * of the user it belongs to, and the customer and account it opened.
 */
public final class ServiceCallSessionManager {

	private static final String TOKEN_SCHEME = "Bearer ";

	private static String customerId;

	private static String accountKey;

	private ServiceCallSessionManager() {
	}

	/** Makes the session ready for a call: a token without a scheme (the bank's has "BankBasic ") gets one. */
	public static void prepareSession() {
		final String token = SessionTokenManager.getToken();
		if (token != null && token.indexOf(' ') < 0) {
			SessionTokenManager.setToken(TOKEN_SCHEME + token);
		}
	}

	/** @return the session's token as the Authorization header sends it ("Bearer ..."), or null */
	public static String getSessionToken() {
		return SessionTokenManager.getToken();
	}

	public static String getToken() {
		return getSessionToken();
	}

	/** @return the session's id: its token without the scheme */
	public static String getSessionId() {
		final String token = getSessionToken();
		return token == null ? null : token.substring(token.indexOf(' ') + 1);
	}

	/** @return the id of the signed-in user */
	public static String getUserId() {
		final DiscoverApplication application = DiscoverApplication.getInstance();
		final String userId = application == null ? null : application.getCurrentUserId();
		return userId != null ? userId : Globals.getCurrentUser();
	}

	public static String getCustomerId() {
		return customerId;
	}

	public static String getAccountKey() {
		return accountKey;
	}
}
