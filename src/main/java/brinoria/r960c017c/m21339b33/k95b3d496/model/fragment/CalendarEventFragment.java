package brinoria.r960c017c.m21339b33.k95b3d496.model.fragment;

import app.fragment.FragmentType;
import app.fragment.ListItem;

/**
 * A part of a message that books a meeting: the slot the user picked and how it is held.
 */
public class CalendarEventFragment extends ListItem {
    public CalendarEventFragment() {
        super(FragmentType.CALENDAR_EVENT.asInt());
    }
}
