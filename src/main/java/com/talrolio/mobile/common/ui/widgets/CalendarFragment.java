package com.talrolio.mobile.common.ui.widgets;

import java.io.Serializable;
import java.util.List;

/**
 * TODO
 */
public class CalendarFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object adjustStartDate(final Calendar arg0, final ArrayList<Date> arg1) {
		return null;
	}
	public void clearSelectedDates() {
	}
	public void refreshCalendar() {
	}
	public void setCalendarListener(final CalendarListener arg0) {
	}
	public void setSelectedDates(final Date arg0, final Date arg1) {
	}
	public void showCalendar(final FragmentManager arg0, final String arg1, final Calendar arg2, final Calendar arg3, final Calendar arg4, final ArrayList<Date> arg5, final Date arg6, final CalendarListener arg7) {
	}
	public void updateDisplayedMonth(final int arg0, final int arg1) {
	}
	public void updatePreviousMonth(final int arg0, final int arg1) {
	}
}
