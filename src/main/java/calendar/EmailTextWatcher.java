/*
 * Text watcher that enables the next button only while the text is non-empty and passes the
 * presenter's isValidMeetingLink check.
 */
package calendar;

import analytics.events2.StringUtils;
import analytics.events2.TextWatcherAdapter;

class EmailTextWatcher extends TextWatcherAdapter {
  final CalendarEmailFragment owner;

  EmailTextWatcher(CalendarEmailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    boolean enabled = StringUtils.isNotEmpty(s) && owner.presenter.isValidMeetingLink(s.toString());
    owner.nextButton.setEnabled(enabled);
  }
}
