package com.talrolio.mobile.common.androidwear;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrolio.mobile.common.shared.utils.EncryptionUtil;

import java.security.GeneralSecurityException;

/**
 * The bank's watch set-up on this device: the token that the server gives when the watch is
 * bound (kept encrypted with this install's key), the watch's node id, and whether the bank user
 * is signed in and the bank app is the one in use, for the watch's quick view.
 */
public class BankAndroidWearUtils {

	private static final String PREFS_NAME = "androidwear_bank";

	private static final String TOKEN = "token";

	private static final String NODE_ID = "nodeId";

	private static final String LOGGED_IN = "loggedIn";

	private static final String BANK_ACTIVE = "bankActive";

	private static final String QUICK_VIEW_DATA = "quickViewData";

	private final Context context;

	public BankAndroidWearUtils(final Context context) {
		this.context = context;
	}

	private static SharedPreferences store(final Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Keeps the watch's token; null forgets it. */
	public static void storeToken(final Context context, final String token) {
		if (token == null) {
			store(context).edit().remove(TOKEN).apply();
			return;
		}
		try {
			store(context).edit().putString(TOKEN, EncryptionUtil.encrypt(context, token)).apply();
		} catch (final GeneralSecurityException e) {
			throw new IllegalStateException("The watch's token cannot be kept", e);
		}
	}

	/** @return the watch's token, null when no watch is set up */
	public static String getStoredToken(final Context context) {
		final String stored = store(context).getString(TOKEN, null);
		if (stored == null) {
			return null;
		}
		try {
			return EncryptionUtil.decrypt(context, stored);
		} catch (final GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}

	public boolean hasWearDevice() {
		return getStoredToken(context) != null;
	}

	public void clearStoredToken() {
		store(context).edit().remove(TOKEN).remove(NODE_ID).apply();
	}

	public static void setWearLoggedIn(final Context context, final boolean loggedIn) {
		store(context).edit().putBoolean(LOGGED_IN, loggedIn).apply();
	}

	public boolean isUserLoggedIn() {
		return store(context).getBoolean(LOGGED_IN, false);
	}

	/** Notes whether the bank app (rather than the card app) is the one in use. */
	public static void setBankActive(final Context context, final boolean active) {
		store(context).edit().putBoolean(BANK_ACTIVE, active).apply();
	}

	/** @return the bank's last quick view answer for the watch, or null */
	public static String getQuickViewData(final Context context) {
		return store(context).getString(QUICK_VIEW_DATA, null);
	}
}
