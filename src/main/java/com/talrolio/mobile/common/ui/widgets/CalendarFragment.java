package com.talrolio.mobile.common.ui.widgets;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.belneza.CaldroidFragment;
import com.belneza.CalendarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The bank's date picker: the calendar dialog with the days that can't be chosen (blocked dates)
 * and those out of its range greyed, the chosen day selected, and a CalendarListener that hears
 * the taps and month changes.
 */
public class CalendarFragment extends CaldroidFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	/** the tag the dialog is shown under, as its screens look it up again */
	public static final String TAG = "CALDROID_DIALOG_FRAGMENT";

	/**
	 * @return the first day from start on that is not blocked
	 */
	public static Calendar adjustStartDate(final Calendar start, final ArrayList<Date> blockedDates) {
		final Calendar day = (Calendar) start.clone();
		while (blockedDates != null && isBlocked(day.getTime(), blockedDates)) {
			day.add(Calendar.DATE, 1);
		}
		return day;
	}

	private static boolean isBlocked(final Date date, final ArrayList<Date> blockedDates) {
		final Date day = CalendarHelper.truncateToDay(date);
		for (final Date blocked : blockedDates) {
			if (CalendarHelper.truncateToDay(blocked).equals(day)) {
				return true;
			}
		}
		return false;
	}

	public void setCalendarListener(final CalendarListener listener) {
		setCaldroidListener(listener);
	}

	public void clearSelectedDates() {
		k.clear();
	}

	public void refreshCalendar() {
		refreshView();
	}

	/** The month (1 to 12) and year that the calendar shows. */
	public void updateDisplayedMonth(final int month, final int year) {
		this.month = month;
		this.year = year;
	}

	/**
	 * The month before the one shown (0 for December of the year before): the calendar goes back
	 * to it only while it holds a day that can be chosen.
	 */
	public void updatePreviousMonth(final int month, final int year) {
		if (getView() == null) {
			return;
		}
		final Calendar lastDay = Calendar.getInstance();
		lastDay.clear();
		lastDay.set(year, month, 1);
		lastDay.add(Calendar.DATE, -1);
		final boolean reachable = l == null || !lastDay.getTime().before(l);
		getView().findViewById(com.belneza.R.id.calendar_left_arrow).setEnabled(reachable);
	}

	/**
	 * Shows the calendar as a dialog, on the month of the selected day, from the start day to the
	 * last day, with the blocked dates greyed.
	 */
	public void showCalendar(final FragmentManager fragmentManager, final String title, final Calendar selectedDate,
			final Calendar highlightedDate, final Calendar startDate, final ArrayList<Date> blockedDates,
			final Date endDate, final CalendarListener listener) {
		final Bundle args = new Bundle();
		args.putString("dialogTitle", title);
		args.putInt("month", selectedDate.get(Calendar.MONTH));
		args.putInt("year", selectedDate.get(Calendar.YEAR));
		args.putSerializable("highlightedDate", highlightedDate);
		setArguments(args);
		setMinDate(startDate.getTime());
		setMaxDate(endDate);
		j.clear();
		if (blockedDates != null) {
			j.addAll(blockedDates);
		}
		setSelectedDates(selectedDate.getTime(), selectedDate.getTime());
		setCalendarListener(listener);
		show(fragmentManager, TAG);
	}
}
