package com.talrolio.mobile.common.highlightedfeatures.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the highlighted-features screen.
 */
public class HFPref {

	private static final String PREFS_NAME = "highlighted_features";

	private static final String DISABLED = "disabled";

	private final SharedPreferences prefs;

	public HFPref(final Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return true once the user has turned the highlighted features screen off
	 */
	public boolean isDisabled() {
		return prefs.getBoolean(DISABLED, false);
	}
}
