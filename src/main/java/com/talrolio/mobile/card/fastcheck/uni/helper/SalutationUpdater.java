/*
 * Builds a time-of-day greeting and shows it in a TextView on the main thread. run reads the
 * current hour and asks greetingSuffix for a morning, afternoon or evening string. It formats that
 * string into a prefix resource, using a no-comma variant on tablets, and then appends the user
 * name. When the name is null or empty, the last character is replaced with a period instead. The
 * text is built on whatever thread calls run, and only setText is posted through a main-looper
 * Handler, so run may be called from a background thread.
 */
package com.talrolio.mobile.card.fastcheck.uni.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.Calendar;
import java.util.Locale;

public final class SalutationUpdater implements Runnable {
	TextView textView = null;
	private Context context = null;
	private Handler handler = null;
	private String name = "";

	public SalutationUpdater(TextView view, final String userName, Context con) {
		// The Handler is tied to the main looper so the posted setText always runs on the UI
		// thread, whichever thread invokes run.
		handler = new Handler(Looper.getMainLooper());
		this.textView = view;
		this.context = con;
		this.name = userName;
	}

	@Override
	public void run() {
		// HOUR_OF_DAY gives 0 to 23 in the device's default time zone, so each hour falls in
		// exactly one range in greetingSuffix.
		Calendar cal = Calendar.getInstance(Locale.US);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		final StringBuilder stringBuilder = new StringBuilder();
		String prefixString;
		if (Utils.isTablet(context)) {
			prefixString = context.getResources().getString(
					R.string.greeting_prefix_wo_comma);
		} else {
			prefixString = context.getResources().getString(
					R.string.greeting_prefix);
		}

		String suffixString = greetingSuffix(hour);
		// Formatting is skipped when the suffix is empty, which leaves the builder empty at this
		// point.
		if (prefixString != null && !CommonUtils.isNullOrEmpty(suffixString)) {
			if (!CommonUtils.isNullOrEmpty(name)) {
				stringBuilder.append(String.format(prefixString, suffixString));
				stringBuilder.append(" ");
			} else {
				if (Utils.isTablet(context)) {
					stringBuilder.append(String.format(
							context.getResources().getString(
									R.string.greeting_prefix_wo_comma),
							suffixString));
				} else {
					stringBuilder.append(String.format(context.getResources()
							.getString(R.string.greeting_prefix), suffixString));
				}
			}
		}

		if (!CommonUtils.isNullOrEmpty(name)) {
			stringBuilder.append(name);
		} else {
			// Drops the last character of the formatted greeting before adding the period, so this
			// branch needs a non-empty builder.
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			stringBuilder.append(".");
		}

		// The builder's final contents are read when the posted task runs, and textView is checked
		// there, so a null view is skipped quietly.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (textView != null) {
					textView.setText(stringBuilder.toString());
				}
			}
		});

	}

	/**
	 * Ranges include their start and exclude their end, so hour 11 maps to morning, hour 12 to
	 * afternoon and hour 18 to evening. If no range matches, the empty suffix is returned.
	 */
	private String greetingSuffix(int hour) {
		String suffix = "";
		int resID = 0;
		if (isInRange(0, hour, 12)) {
			resID = R.string.greeting_morning_suffix_tablet;
		} else if (isInRange(12, hour, 18)) {
			resID = R.string.greeting_afternoon_suffix_tablet;
		} else if (isInRange(18, hour, 24)) {
			resID = R.string.greeting_evening_suffix_tablet;
		}

		if (resID != 0) {
			suffix = context.getResources().getString(resID);
		}

		return suffix;

	}

	/**
	 * Inclusive of start and exclusive of end
	 * 
	 * @param i
	 *            -> Start time
	 * @param j
	 *            -> Current time
	 * @param k
	 *            -> End time
	 */
	private boolean isInRange(int i, int j, int k) {
		return i <= j && j < k;
	}
}
