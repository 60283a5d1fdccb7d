package com.talrolio.mobile.card.common.utils;

/**
 * The card app's log, Android's log under the card's tags.
 */
public final class Log {

	private Log() {
	}

	public static int d(final String tag, final String message) {
		return android.util.Log.d(tag, String.valueOf(message));
	}

	public static int v(final String tag, final String message) {
		return android.util.Log.v(tag, String.valueOf(message));
	}

	public static int i(final String tag, final String message) {
		return android.util.Log.i(tag, String.valueOf(message));
	}

	public static int w(final String tag, final String message) {
		return android.util.Log.w(tag, String.valueOf(message));
	}

	public static int e(final String tag, final String message) {
		return android.util.Log.e(tag, String.valueOf(message));
	}

	public static int e(final String tag, final String message, final Throwable error) {
		return android.util.Log.e(tag, String.valueOf(message), error);
	}
}
