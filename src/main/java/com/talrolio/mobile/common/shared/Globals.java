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

	/** Set by the environment screen: the test servers answer the out-of-band check without a device. */
	private static boolean dummyOobSupport = false;

	/** Whether the signed-in customer has card and bank accounts under one sign-on. */
	private static boolean ssoUser = false;

	/** Makes the portal page treat the customer as one with several accounts (test environments). */
	public static boolean forceMultipleAccounts = false;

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

	public static void setDummyOobSupport(final boolean dummyOob) {
		dummyOobSupport = dummyOob;
	}

	public static void setSSOUser(final boolean isSSOUser) {
		ssoUser = isSSOUser;
	}

	public static boolean isSsoUser() {
		return ssoUser;
	}
}
