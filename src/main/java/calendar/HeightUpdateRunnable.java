/*
 * Posted task that passes the view's measured height to the confirmation dialog. Posting defers it
 * past the current pass so the view has a chance to be measured first.
 */
package calendar;

import android.view.View;

class HeightUpdateRunnable implements Runnable {
  final CalendarEmailFragment owner;
  final View view;

  HeightUpdateRunnable(CalendarEmailFragment owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void run() {
    ConfirmationDialogFragment confirmationDialog = owner.getConfirmationDialog();
    if (confirmationDialog != null) {
      confirmationDialog.setContentHeight(view.getMeasuredHeight());
    }
  }
}
