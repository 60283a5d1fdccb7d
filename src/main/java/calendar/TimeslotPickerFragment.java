/*
 * Base fragment that shows timeslot items in a RecyclerView and passes a tapped slot to a listener
 * that opens the confirmation screen. onViewCreated looks up the list view, and a subclass must
 * call showTimeslots after that to build the adapter, add spacing decoration and set a linear
 * layout manager. The orientation is seeded in onCreate and updated on each configuration change.
 * The matching span count is pushed into the adapter when the adapter is built and whenever the
 * orientation changes.
 */
package calendar;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.adapter.CalendarMessage;
import app.adapter.TimeslotSelectionContract;
import chat.ui.TimeslotSpacingDecoration;

public abstract class TimeslotPickerFragment extends CalendarFragment {

    private int orientation;

    private RecyclerView recyclerView;
    private CalendarMessage adapter;
    private TimeslotSelectionContract.SelectionListener selectionListener = new TimeslotSelectionListener(this);


    /**
     * Runs on orientation change; the adapter stays null until showTimeslots runs, so an earlier
     * change only updates the stored orientation.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setSpanCount(getSpanCount());
            adapter.notifyDataSetChanged();
        }
    }

    // Number of timeslot columns configured for the current orientation
    private int getSpanCount() {
        // Any orientation other than portrait, including undefined, selects the landscape
        // resource.
        int span = orientation == Configuration.ORIENTATION_PORTRAIT
                ? R.integer.freshchat_calendar_timeslot_items_portrait
                : R.integer.freshchat_calendar_timeslot_items_landscape;

        return getResources().getInteger(span);
    }


    abstract protected int getCalendarType();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        refreshAdapter();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = getDefaultOrientation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.freshchat_all_timeslots_recycler_view);
    }

    protected void showTimeslots(List<CalendarMessage.MessageItem> items) {
        // Builds nothing when the fragment has no context, such as after it is detached.
        if (getContext() == null) {
            return;
        }
        adapter = new CalendarMessage(items, selectionListener);
        RecyclerView.ItemDecoration itemDecoration = new TimeslotSpacingDecoration(adapter);
        adapter.setSpanCount(getSpanCount());

        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(adapter);
    }
}
