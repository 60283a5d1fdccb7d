/*
 * Task that expands the owning fragment's confirmation dialog to full height, when a dialog is
 * present.
 */
package calendar;

class ExpandRunnable implements Runnable {
  final AllTimeslotsFragment owner;

  ExpandRunnable(AllTimeslotsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    ConfirmationDialogFragment confirmationDialog = owner.getConfirmationDialog();
    if (confirmationDialog != null) {
      confirmationDialog.expand();
    }
  }
}
