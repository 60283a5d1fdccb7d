package com.talrolio.mobile.card.common.sessiontimer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The card session's idle timer: once started, it tells its callback when no service call or
 * touch has reset it for the session's length. One timer serves the whole app.
 */
public final class PageTimeOutUtil {

	/** how long the card session lasts without activity */
	public static final long SESSION_LENGTH_MILLIS = 10 * 60 * 1000;

	private static PageTimeOutUtil instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private PageTimeoutCallback callback;

	private final Runnable timeout = new Runnable() {

		@Override
		public void run() {
			final PageTimeoutCallback toTell = callback;
			callback = null;
			if (toTell != null) {
				toTell.onPageTimeout();
			}
		}
	};

	private PageTimeOutUtil() {
	}

	public static synchronized PageTimeOutUtil getInstance(final Context context) {
		if (instance == null) {
			instance = new PageTimeOutUtil();
		}
		return instance;
	}

	/** Starts (or restarts) the timer for the callback. */
	public void startTimer(final PageTimeoutCallback callback) {
		this.callback = callback;
		resetTimer();
	}

	/** Starts (or restarts) the timer for the callback given before. */
	public void startTimer() {
		resetTimer();
	}

	/** Counts the session's length again from now. */
	public void resetTimer() {
		handler.removeCallbacks(timeout);
		if (callback != null) {
			handler.postDelayed(timeout, SESSION_LENGTH_MILLIS);
		}
	}

	/** Stops the timer and forgets its callback. */
	public void stopTimer() {
		handler.removeCallbacks(timeout);
		callback = null;
	}

	public boolean isRunning() {
		return callback != null;
	}
}
