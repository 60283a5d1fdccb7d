/*
 * Click handler for the cancel button that asks the owning fragment's confirmation dialog to
 * cancel, and ignores the click when no dialog is attached.
 */
package calendar;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
  final CalendarLimitedTimeslotsFragment owner;

  CancelClickListener(CalendarLimitedTimeslotsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    ConfirmationDialogFragment confirmationDialog = owner.getConfirmationDialog();
    if (confirmationDialog != null) {
      confirmationDialog.cancel();
    }
  }
}
