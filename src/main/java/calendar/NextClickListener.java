/*
 * Click handler that stores the typed meeting link in the presenter and navigates to the limited
 * timeslots screen. An empty field does nothing.
 */
package calendar;

import android.view.View;

import analytics.events2.StringUtils;

class NextClickListener implements View.OnClickListener {
  final CalendarEmailFragment owner;

  NextClickListener(CalendarEmailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (StringUtils.isNotEmpty(owner.emailEditText.getText())) {
      String meetingText = owner.emailEditText.getText().toString();
      owner.presenter.setMeetingLink(meetingText);
      owner.navigateTo(CalendarFragment.Destination.CALENDAR_LIMITED_TIMESLOTS_VIEW_FRAGMENT);
    }
  }
}
