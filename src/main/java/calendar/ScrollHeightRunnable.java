/*
 * Sets the confirmation dialog's peek height to the fixed limited-timeslot dimension rather than a
 * measured height. Because setContentHeight resets the state, this also collapses the sheet.
 */
package calendar;

import brinoria.r960c017c.m21339b33.k95b3d496.R;

class ScrollHeightRunnable implements Runnable {
  final TimeslotsCallback owner;

  ScrollHeightRunnable(TimeslotsCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    ConfirmationDialogFragment dialog = owner.owner.getConfirmationDialog();
    if (dialog != null) {
      int height = owner.owner.getResources().getDimensionPixelSize(R.dimen.freshchat_calendar_limited_timeslot_height);
      dialog.setContentHeight(height);
    }
  }
}
