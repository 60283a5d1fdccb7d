package com.talrolio.mobile.common.ui.widgets;

import android.view.View;

import com.belneza.CaldroidListener;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * <pre>
 *  Listener class for callback methods from user interaction with the calendar widget.
 * </pre>
 *
 */
public abstract class CalendarListener extends CaldroidListener implements
                Serializable{
    /**
     * Fixed so the serialized form stays readable after this class changes.
     */
    private static final long serialVersionUID = 6662811694206780581L;
    
    /**
     * The calendar fragment which this listener updates.
     */
    final CalendarFragment calFrag;

    /**
     * Constructor
     * 
     * @param calFrag
     *            The calendar fragment to update.
     */
    public CalendarListener(CalendarFragment calFrag) {
        // The field is not transient, so serializing this listener also serializes the fragment.
        // That object must be serializable too.
        this.calFrag = calFrag;
    }
    
    /**
     * Callback for when the user selects a day on the calendar.
     * 
     * @param date
     *            The day that was selected
     * @param view
     *            The view/GUI element that was selected.
     */
    @Override
    public void onSelectDate(Date date, View view) {
        // Clearing first makes a new tap replace any earlier selection.
        calFrag.clearSelectedDates();
        // A range from the date to itself selects exactly one day.
        calFrag.setSelectedDates(date, date);
        // The redraw comes after both updates, so the grid shows the new selection.
        calFrag.refreshCalendar();
        final Calendar day = Calendar.getInstance();
        day.setTime(date);
        onSelectDate(day, view);
    }

    /**
     * Callback for the selected day, as a Calendar, once the calendar shows it selected.
     */
    public void onSelectDate(Calendar date, View view) {
    }

    /**
     * Callback for when the user changes the month on the current view
     * 
     * @param month
     *            The month value.
     * @param year
     *            The year value.
     */
    @Override
    public void onChangeMonth(int month, int year) {
        calFrag.updateDisplayedMonth(month, year);
        calFrag.updatePreviousMonth(month - 1, year);
        // The grid redraws once, after both month values are set.
        calFrag.refreshCalendar();
    }
    
    /**
     * Callback for when the user cancels the process that the calendar was used
     * in.
     */
    public abstract void onCancel();
}
