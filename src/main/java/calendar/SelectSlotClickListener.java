/*
 * Click handler that passes the presenter's selected date range and calendar type to the
 * confirmation dialog. Nothing happens when there is no dialog or while no range is selected.
 */
package calendar;

import android.view.View;

import app.message.model.CalendarData;

class SelectSlotClickListener implements View.OnClickListener {
  final AllTimeslotsFragment owner;

  SelectSlotClickListener(AllTimeslotsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    ConfirmationDialogFragment dialog = owner.getConfirmationDialog();
    if (dialog != null) {
      CalendarData.DateRange selectedRange = owner.presenter.getSelectedRange();
      int calendarType = owner.presenter.getCalendarType();
      if (selectedRange != null) {
        dialog.selectSlot(selectedRange, calendarType);
      }
    }
  }
}
