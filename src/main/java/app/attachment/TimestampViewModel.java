/*
 * Holds a date range for a chat time-slot view and renders it as a time string. getFormattedTime
 * formats only getFromMillis through ChatDateFormatter with the inherited context; the end of the
 * range is not used.
 */
package app.attachment;

import android.content.Context;

import app.message.model.CalendarData;
import analytics.events2.ChatDateFormatter;

public class TimestampViewModel extends BaseCalendarView {

    private CalendarData.DateRange timestamp;

    public TimestampViewModel(Context context) {
        super(context);

    }

    public void setTimestamp(CalendarData.DateRange timestamp) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        this.timestamp = timestamp;
    }

    public CalendarData.DateRange getTimestamp() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return timestamp;
    }

    public String getFormattedTime() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (timestamp != null) {
            return ChatDateFormatter.formatTimeSlot(getContext(), timestamp.getFromMillis());
        } else {
            // Empty text instead of null when no range has been set, so the result can be shown
            // directly.
            return "";
        }

    }
}
