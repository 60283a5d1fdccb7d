package com.talrolio.mobile.card.payment.paymentactivity.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Helpers of the payment activity screens. */
public final class PaymentActivityUtil {

	private PaymentActivityUtil() {
	}

	/** Sorts payment dates (MM/dd/yy) from the earliest; a date that does not parse goes last. */
	public static void sortDates(final Context context, final List<String> dates) {
		final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy", Locale.US);
		Collections.sort(dates, new Comparator<String>() {
			@Override
			public int compare(final String first, final String second) {
				return Long.compare(time(first), time(second));
			}

			private long time(final String date) {
				try {
					final Date parsed = format.parse(date);
					return parsed.getTime();
				} catch (final ParseException e) {
					return Long.MAX_VALUE;
				}
			}
		});
	}
}
