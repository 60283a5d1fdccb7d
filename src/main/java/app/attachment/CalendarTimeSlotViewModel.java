package app.attachment;

import android.content.Context;

import app.message.model.CalendarData;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.CalendarEventFragment;

/**
 * A booked meeting as its card shows it: the slot, how long it lasts, the agent, and whether it
 * is scheduled.
 */
public class CalendarTimeSlotViewModel extends CalendarMessageView {
    public enum MeetingState {
        PENDING, SCHEDULED, FAILED
    }

    private CalendarEventFragment calendarEvent;
    private boolean uploaded;

    public CalendarTimeSlotViewModel(Context context) {
        super(context);
    }

    public void setCalendarEvent(CalendarEventFragment calendarEvent) {
        this.calendarEvent = calendarEvent;
        setDateRange(new CalendarData.DateRange(calendarEvent.getStartMillis(), calendarEvent.getEndMillis()));
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setAgentName(String agentName) {
        setSearchText(agentName);
    }

    /**
     * Pending until the request reached the server, then as the agent's calendar answered.
     */
    public MeetingState getMeetingState() {
        if (!uploaded || calendarEvent == null || calendarEvent.getStatus() == null) {
            return MeetingState.PENDING;
        }
        return "SCHEDULED".equalsIgnoreCase(calendarEvent.getStatus()) ? MeetingState.SCHEDULED
                : "FAILED".equalsIgnoreCase(calendarEvent.getStatus()) ? MeetingState.FAILED : MeetingState.PENDING;
    }

    public String getDuration() {
        if (calendarEvent == null) {
            return "";
        }
        long minutes = (calendarEvent.getEndMillis() - calendarEvent.getStartMillis()) / 60000L;
        return getContext().getString(R.string.freshchat_calendar_duration_minutes, minutes);
    }
}
