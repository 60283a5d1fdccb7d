/*
 * Holds a calendar type code and a list of message items that callers set, with plain getters over
 * them.
 */
package app.attachment;

import app.message.model.CalendarData;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CalendarMessage.MessageItem;

public class CalendarItemsHolder extends BaseCalendarView {

    private int calendarType;
    private List<MessageItem> timeSlotItems;

    public CalendarItemsHolder(Context context) {
        super(context);
    }

    public void setTimeSlotItems(List<MessageItem> timeSlotItems) {
        this.timeSlotItems = timeSlotItems;
    }

    public void setCalendarType(int calendarType) {
        this.calendarType = calendarType;
    }

    public int getCalendarType() {
        return calendarType;
    }

    public List<MessageItem> getTimeSlotItems() {
        // With no list set, a fresh empty list is returned on each call and is not stored, so
        // items added to it are lost.
        if (timeSlotItems == null) {
            return new ArrayList<>();
        }
        return timeSlotItems;
    }

    private CalendarData.DateRange selectedRange;

    public CalendarData.DateRange getSelectedRange() {
        return selectedRange;
    }
}
