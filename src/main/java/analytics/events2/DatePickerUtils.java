/*
 * Helps with chat messages whose reply is a date or time picker. It finds a picker fragment when
 * it is a message's first reply fragment and reads the picker's from and to dates by section key.
 * It also turns picked dates and times into display strings.
 */
package analytics.events2;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.message.model.Message2;
import app.fragment.DatePickerFragment;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;
import app.fragment.TimePickerFragment;

public class DatePickerUtils {

	/**
	 * Only the first reply fragment is checked; a null message, an empty list or a picker at a
	 * later position gives null.
	 */
	public static DatePickerFragment findDatePickerFragment(Message2 message) {
		if (message == null) {
			return null;
		}

		if (ProcessedAssertion.isNotEmpty(message.getReplyFragments()) && message.getReplyFragments().get(0) instanceof DatePickerFragment) {
			return (DatePickerFragment)message.getReplyFragments().get(0);
		} else {
			return null;
		}
	}

	public static TimePickerFragment findTimePickerFragment(Message2 message) {
		if (message == null) {
			return null;
		}

		if (ProcessedAssertion.isNotEmpty(message.getReplyFragments()) && message.getReplyFragments().get(0) instanceof TimePickerFragment) {
			return (TimePickerFragment)message.getReplyFragments().get(0);
		} else {
			return null;
		}
	}

	/**
	 * Month is zero-based, so it is shifted by one before parsing, e.g. day 5 and month 0 build "5
	 * 1 " plus the year, read as the fifth of January and shown with a short month name in the
	 * context's locale. Any failure is logged and gives "".
	 */
	public static String formatDate(Context context, int year, int monthOfYear, int dayOfMonth) {
		SimpleDateFormat dateFormatToLookFor = new SimpleDateFormat("dd MM yyyy");
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", LocaleUtils.getLocale(context));

		//normalizing to parse with a common format, dateFormatToLookFor
		String formattedDateTime = dayOfMonth + " " + (monthOfYear + 1) + " " + year;

		try {
			Date parsedDate = dateFormatToLookFor.parse(formattedDateTime);
			if (parsedDate == null) {
				return "";
			}

			return dateFormat.format(parsedDate);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

		return "";
	}

	/**
	 * Formats the time in HH:mm format.
	 *
	 * @param hour   - hour
	 * @param minute - minutes
	 * @return - String - eg: 23:05 for 11:05 PM
	 */
	public static String formatTime(int hour, int minute) {
		// No range check is done: hour 7 and minute 5 give "07:05", and values above 99 keep all
		// their digits.
		String formattedHour = String.format("%02d", hour);
		String formattedMinute = String.format("%02d", minute);
		return formattedHour + ":" + formattedMinute;
	}

	/**
	 * Null fragment gives null; otherwise the content stored under the from-date key.
	 */
	public static String getFromDate(DatePickerFragment fragment) {
		if (fragment == null) {
			return null;
		}

		return FragmentLabels.getFragmentContent(fragment, SectionKey.DATE_PICKER_FROM_DATE);
	}

	/**
	 * Null fragment gives null; otherwise the content stored under the to-date key.
	 */
	public static String getToDate(DatePickerFragment fragment) {
		if (fragment == null) {
			return null;
		}

		return FragmentLabels.getFragmentContent(fragment, SectionKey.DATE_PICKER_TO_DATE);
	}
}
