package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.message.model.CalendarData;

/**
 * How the calendar's slot list hands the picked slot on: the rows hold their list, whose host
 * hears the pick.
 */
public class TimeslotSelectionContract {
    public interface SelectionListener {
        void onTimeslotSelected(CalendarData.DateRange dateRange);
    }

    /**
     * One row of the list: a title (the day, or the part of the day) and the slots' buttons.
     */
    static class Listener extends RecyclerView.ViewHolder {
        final CalendarMessage owner;
        final TextView title;
        final ViewGroup slots;

        Listener(CalendarMessage owner, View itemView) {
            super(itemView);
            this.owner = owner;
            this.title = itemView.findViewById(brinoria.r960c017c.m21339b33.k95b3d496.R.id.freshchat_calendar_row_title);
            this.slots = itemView.findViewById(brinoria.r960c017c.m21339b33.k95b3d496.R.id.freshchat_calendar_row_slots);
        }
    }
}
