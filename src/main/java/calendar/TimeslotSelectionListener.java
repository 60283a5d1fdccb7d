/*
 * Turns a picked timeslot into navigation by putting the date range and the fragment's calendar
 * type into a new Bundle under fixed keys, then asking the fragment to open the timeslot
 * confirmation destination.
 */
package calendar;

import android.os.Bundle;

import app.adapter.TimeslotSelectionContract;
import app.message.model.CalendarData;

class TimeslotSelectionListener implements TimeslotSelectionContract.SelectionListener {

    final TimeslotPickerFragment fragment;

    TimeslotSelectionListener(TimeslotPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeslotSelected(CalendarData.DateRange dateRange) {

        Bundle arguments = new Bundle();
        arguments.putParcelable("EXTRA_CALENDAR_SELECTED_TIMESLOT", dateRange);
        arguments.putInt("EXTRA_CALENDAR_TYPE", fragment.getCalendarType());

        fragment.navigateTo(CalendarFragment.Destination.CALENDAR_TIMESLOT_CONFIRMATION_FRAGMENT, arguments);
    }

}
