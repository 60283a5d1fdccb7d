package brinoria.r960c017c.m21339b33.k95b3d496.model.fragment;

import app.fragment.ListItem;

/**
 * A booked meeting slot in a message: when it starts.
 */
public class TimeSlotFragment extends ListItem {
    private long startMillis;

    public long getStartMillis() {
        return startMillis;
    }
}
