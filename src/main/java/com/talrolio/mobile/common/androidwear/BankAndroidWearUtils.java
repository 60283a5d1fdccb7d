package com.talrolio.mobile.common.androidwear;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the phone keeps for the bank's quick view on the watch: the bank's watch token, whether the
 * watch is signed in and which account it shows, and the bank's last quick view answer.
 */
public class BankAndroidWearUtils {

	private static final String PREFERENCES = "BankAndroidWearPref";

	private static final String TOKEN = "bank_wear_token";

	private static final String LOGGED_IN = "bank_wear_logged_in";

	private static final String BANK_ACTIVE = "bank_wear_active";

	private static final String QUICK_VIEW_DATA = "bank_wear_quick_view";

	private final Context context;

	public BankAndroidWearUtils(final Context context) {
		this.context = context;
	}

	private static SharedPreferences preferences(final Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** @return the bank's watch token, or null when none is kept */
	public static String getStoredToken(final Context context) {
		return preferences(context).getString(TOKEN, null);
	}

	/** Keeps the bank's watch token; null forgets it. */
	public static void storeToken(final Context context, final String token) {
		preferences(context).edit().putString(TOKEN, token).commit();
	}

	public void clearStoredToken() {
		storeToken(context, null);
	}

	/** @return whether a watch has been set up for the bank's quick view (its token is kept) */
	public boolean hasWearDevice() {
		return getStoredToken(context) != null;
	}

	public static void setWearLoggedIn(final Context context, final boolean loggedIn) {
		preferences(context).edit().putBoolean(LOGGED_IN, loggedIn).commit();
	}

	/** Keeps whether the bank (rather than the card) is the account the watch shows. */
	public static void setBankActive(final Context context, final boolean bankActive) {
		preferences(context).edit().putBoolean(BANK_ACTIVE, bankActive).commit();
	}

	/** @return the bank's last quick view answer for the watch, or null */
	public static String getQuickViewData(final Context context) {
		return preferences(context).getString(QUICK_VIEW_DATA, null);
	}
}
