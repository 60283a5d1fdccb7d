/*
 * Reports display values for whichever calendar message item was last passed to setSelectedItem: a
 * formatted date when it is a day header, and a meeting-type label and time ranges when it is a
 * time slot. Each getter checks the item's type itself and returns an empty string or empty list
 * when nothing is selected or the type does not match.
 */
package app.attachment;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CalendarMessage.DayHeaderItem;
import app.adapter.CalendarMessage.MessageItem;
import app.adapter.CalendarMessage.TimeSlotItem;
import app.message.model.CalendarData.DateRange;
import app.message.model.CalendarData.MeetingType;
import analytics.events2.ChatDateFormatter;
import analytics.events2.CollectionUtils;
import analytics.events2.StringUtils;

public class CalendarItemInfo extends BaseCalendarView {

    private MessageItem selectedItem;

    public CalendarItemInfo(Context context) {
        super(context);
    }

    public void setSelectedItem(MessageItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public String getSelectedAlias() {
        if (selectedItem != null && selectedItem instanceof DayHeaderItem) {
            DayHeaderItem dayHeaderItem = (DayHeaderItem) this.selectedItem;
            if (StringUtils.isNotEmpty(dayHeaderItem.getDateString())) {
                // The raw date string is formatted by ChatDateFormatter using this view's context;
                // an empty or missing string falls through to "".
                return ChatDateFormatter.formatDateString(getContext(), dayHeaderItem.getDateString());
            }
        }

        return "";
    }

    public String getSelectedTitle() {
        if (selectedItem != null && selectedItem instanceof TimeSlotItem) {
            TimeSlotItem slotItem = (TimeSlotItem) selectedItem;
            MeetingType meetingType = slotItem.getMeetingType();
            if (meetingType != null) {
                return getContext().getString(meetingType.getStringResId());
            }
        }

        return "";
    }

    public List<DateRange> getSelectedSlots() {
        // A new list is returned on every call and filled by copying the slot's ranges, so callers
        // can change it without altering the selected item.
        List<DateRange> dateRanges = new ArrayList<>();
        if (selectedItem != null && selectedItem instanceof TimeSlotItem) {
            TimeSlotItem slotItem = (TimeSlotItem) selectedItem;
            List<DateRange> dateRangeList = slotItem.getDateRanges();
            if (CollectionUtils.hasElements(dateRangeList)) {
                dateRanges.addAll(dateRangeList);
            }
        }

        return dateRanges;
    }
}
