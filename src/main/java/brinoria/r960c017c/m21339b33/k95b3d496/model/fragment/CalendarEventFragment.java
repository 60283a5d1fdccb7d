package brinoria.r960c017c.m21339b33.k95b3d496.model.fragment;

import app.fragment.FragmentType;
import app.fragment.ListItem;

/**
 * A part of a message that books a meeting: the slot the user picked and whether the agent's
 * calendar took it ("SCHEDULED", "FAILED", or pending until then).
 */
public class CalendarEventFragment extends ListItem {
    private long startMillis;
    private long endMillis;
    private String status;

    public CalendarEventFragment() {
        super(FragmentType.CALENDAR_EVENT.asInt());
    }

    /**
     * The user's booking of a slot; the content is the address the meeting link goes to.
     */
    public CalendarEventFragment(long startMillis, long endMillis, String meetingLink) {
        this();
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        setContent(meetingLink);
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public String getStatus() {
        return status;
    }
}
