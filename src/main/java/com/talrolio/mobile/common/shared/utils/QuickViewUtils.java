package com.talrolio.mobile.common.shared.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The quick view's token: what lets the home screen widget and the watch show balances without
 * signing in. It is kept on the device until quick view is turned off.
 */
public class QuickViewUtils {

	private static final String PREFERENCES = "QuickViewPref";

	private static final String TOKEN = "quick_view_token";

	private final Context context;

	public QuickViewUtils(final Context context) {
		this.context = context;
	}

	private static SharedPreferences preferences(final Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** @return the quick view token kept on the device, or null */
	public static String getQuickViewToken(final Context context) {
		return preferences(context).getString(TOKEN, null);
	}

	/** Keeps the quick view token; null forgets it. */
	public static void createQuickviewToken(final Context context, final String token) {
		preferences(context).edit().putString(TOKEN, token).commit();
	}

	public void deleteQuickViewToken() {
		createQuickviewToken(context, null);
	}
}
