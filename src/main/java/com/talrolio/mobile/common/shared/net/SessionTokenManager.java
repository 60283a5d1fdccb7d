package com.talrolio.mobile.common.shared.net;

/**
 * Holds the signed-in session's token, which every request then sends as its Authorization
 * header (BaseRequestInterceptor). Null while no one is signed in.
 */
public final class SessionTokenManager {

	private static String token;

	private SessionTokenManager() {
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(final String sessionToken) {
		token = sessionToken;
	}

	public static String getSessionToken() {
		return token;
	}

	public static void setSessionToken(final String sessionToken) {
		token = sessionToken;
	}
}
