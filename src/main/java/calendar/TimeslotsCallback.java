package calendar;

import java.util.List;

import app.adapter.CalendarMessage;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResponse;
import app.freshchat.api.ResponseCallback;

/**
 * Holds the fragment strongly until the response arrives.
 */
class TimeslotsCallback implements ResponseCallback<List<CalendarMessage.MessageItem>> {
  final CalendarLimitedTimeslotsFragment owner;

  TimeslotsCallback(CalendarLimitedTimeslotsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResponse(ApiResponse<List<CalendarMessage.MessageItem>> messageItemResponse) {
    // Layout visibility is set first, so the posted height update runs after the new layout.
    owner.handleResponse(messageItemResponse);
    owner.contentView.post(new ScrollHeightRunnable(this));
  }
}
