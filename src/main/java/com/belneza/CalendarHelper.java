/*
 * Static date helpers: buildMonthDates lays out a month as whole weeks for the calendar grid,
 * padding with days of the neighbouring months; the other methods zero a date's time or parse
 * strings, with a null format falling back to yyyy-MM-dd.
 */
package com.belneza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CalendarHelper {
	public static ArrayList<Date> buildMonthDates(int month, int year) {
		ArrayList<Date> dates = new ArrayList<Date>();
		Date unixBaseDate = DateParser.createDate(year, month, 1, 0, 0);
		// The last day of the month is found as the first day plus one month minus one day, e.g. 1
		// March gives 1 April and then 31 March.
		Date curDate = DateParser.minusDays(DateParser.plusMonths(unixBaseDate, 1), 1);
		int leadDays = DateParser.getWeekDay(unixBaseDate);
		// A first day with weekday number 4 adds first-3, first-2 and first-1 days, oldest first;
		// weekday number 1 adds none.
		for (int i = leadDays; i > 1 && i < 8; i--) {
			dates.add(DateParser.minusDays(unixBaseDate, i - 1));
		}

		// getDay of the last day is the month's length, so this adds day 1 through the last day.
		for (int i = 0; i < DateParser.getDay(curDate); i++) {
			dates.add(DateParser.plusDays(unixBaseDate, i));
		}

		// Appends days after the month until the last added date has weekday number 7, closing the
		// final week; skipped when the month already ends on 7.
		if (DateParser.getWeekDay(curDate) != 7) {
			int tailDays = 1;
			do {
				Date appendDate = DateParser.plusDays(curDate, tailDays);
				dates.add(appendDate);
				tailDays++;
			} while (DateParser.getWeekDay(dates.get(dates.size() - 1)) != 7);

		}
		return dates;
	}

	/** truncateToDay, as the app calls it. */
	public static Date a(Date date) {
		return truncateToDay(date);
	}

	/** parseDate, as the app calls it. */
	public static Date a(String date, String dateFormat) throws ParseException {
		return parseDate(date, dateFormat);
	}

	/**
	 * Truncate the time of a datetime
	 */
	public static Date truncateToDay(Date date) {
	  return DateParser.createDate(DateParser.getYear(date), DateParser.getMonth(date),
					DateParser.getDay(date), 0, 0);
	}

	/**
	 * Parse a string date to Date object with given dateFormat
	 */
	public static Date parseDate(String date, String dateFormat) throws ParseException {
	  if (dateFormat == null) {
	    dateFormat = "yyyy-MM-dd";
    }

  	// The ENGLISH locale keeps text such as month names parsing the same whatever the device
  	// locale.
  	SimpleDateFormat dateFormatter2 = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
  	return dateFormatter2.parse(date);
  }

  public static Date parseDateOrDefault(String date, String dateFormat) {
    // Default format
    if (dateFormat == null) {
      dateFormat = "yyyy-MM-dd";
    }
    return DateParser.parse(date, dateFormat);
  }

}
