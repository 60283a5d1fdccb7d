/*
 * Retry button handler that reruns the owning fragment's timeslot load, which shows the spinner
 * again.
 */
package calendar;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
  final CalendarLimitedTimeslotsFragment owner;

  RetryClickListener(CalendarLimitedTimeslotsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.loadTimeslots();
  }
}
