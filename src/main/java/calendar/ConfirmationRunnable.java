/*
 * Task that dismisses the host's confirmation dialog when run, and does nothing when the host
 * returns no dialog.
 */
package calendar;

class ConfirmationRunnable implements Runnable {

    final CalendarHost owner;

    ConfirmationRunnable(CalendarHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ConfirmationDialogFragment dialogFragment = owner.getConfirmationDialog();
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }
}
