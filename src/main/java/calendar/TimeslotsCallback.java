/*
 * Callback that hands the timeslot load result to the fragment, then posts a sheet height reset.
 */
package calendar;

import java.util.List;

import app.adapter.CalendarMessage;
import app.freshchat.api.Response2;
import app.freshchat.api.ResponseCallback;

class TimeslotsCallback implements ResponseCallback<List<CalendarMessage.MessageItem>> {
  final CalendarLimitedTimeslotsFragment owner;

  TimeslotsCallback(CalendarLimitedTimeslotsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResponse(Response2<List<CalendarMessage.MessageItem>> messageItemResponse) {
    owner.handleResponse(messageItemResponse);
    // Posted after handleResponse has switched visibilities, so the height is applied once the new
    // views are in place. It runs for failures as well as successes.
    owner.contentView.post(new ScrollHeightRunnable(this));
  }
}
