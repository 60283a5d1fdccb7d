package calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CalendarMessage;
import app.attachment.CalendarItemsHolder;
import brinoria.r960c017c.m21339b33.k95b3d496.R;

/**
 * Every bookable slot of the calendar, by day; the sheet opens fully for them.
 */
public class AllTimeslotsFragment extends TimeslotPickerFragment {
    CalendarItemsHolder presenter;
    ScrollView scrollView;

    @Override
    protected void initPresenter(Context context) {
        presenter = new CalendarItemsHolder(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            List<CalendarMessage.MessageItem> items = arguments.getParcelableArrayList("EXTRA_CALENDAR_ALL_TIMESLOTS");
            presenter.setTimeSlotItems(items != null ? items : new ArrayList<CalendarMessage.MessageItem>());
            presenter.setCalendarType(arguments.getInt("EXTRA_CALENDAR_TYPE"));
        }
    }

    @Override
    protected int getCalendarType() {
        return presenter.getCalendarType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.freshchat_fragment_calendar_all_timeslots, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(R.id.freshchat_calendar_all_timeslots_scroll);
        view.findViewById(R.id.freshchat_calendar_back_button).setOnClickListener(new BackClickListener(this));
        showTimeslots(presenter.getTimeSlotItems());
        view.post(new ExpandRunnable(this));
    }
}
