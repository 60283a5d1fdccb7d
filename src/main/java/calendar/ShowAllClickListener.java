/*
 * Click handler that opens the all-timeslots screen, passing every item from the presenter and the
 * calendar type as navigation arguments.
 */
package calendar;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import app.adapter.CalendarMessage;

class ShowAllClickListener implements View.OnClickListener {
  final CalendarLimitedTimeslotsFragment owner;

  ShowAllClickListener(CalendarLimitedTimeslotsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    ArrayList<CalendarMessage.MessageItem> timeslots = owner.presenter.getAllItems();
    Bundle args = new Bundle();
    // putParcelableArrayList takes an ArrayList, which is the type getAllItems returns. These keys
    // are what the destination fragment has to read.
    args.putParcelableArrayList("EXTRA_CALENDAR_ALL_TIMESLOTS", timeslots);
    args.putInt("EXTRA_CALENDAR_TYPE", owner.getCalendarType());
    owner.navigateTo(CalendarFragment.Destination.CALENDAR_ALL_TIMESLOTS_VIEW_FRAGMENT, args);
  }
}
