package com.talrolio.mobile.card.wda;

public class WDAConstants {

	/**
	 * Common key names across pages
	 */
	public static class misc {

		public static final String TAG = "WDA Tracking";

	}

	/**
	 * Shared preferences
	 */
	public static class pref {

	}
}
