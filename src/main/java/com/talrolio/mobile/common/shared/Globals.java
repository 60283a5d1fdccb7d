package com.talrolio.mobile.common.shared;

import android.content.Context;

/**
 * Session state shared by all screens: whether a user is signed in, who, and to which kind of
 * account.
 */
public final class Globals {

	private static boolean loggedIn = false;

	private static AccountType currentAccount = null;

	private static String currentUser = null;

	private Globals() {
	}

	/**
	 * Starts the application with no session: nobody signed in, no account chosen.
	 */
	public static void initialize(final Context context) {
		loggedIn = false;
		currentAccount = null;
		currentUser = null;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static AccountType getCurrentAccountType() {
		return currentAccount;
	}

	public static void setCurrentAccount(final AccountType accountType) {
		currentAccount = accountType;
	}

	public static String getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(final String user) {
		currentUser = user;
	}
}
