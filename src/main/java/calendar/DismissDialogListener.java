/*
 * Dialog button handler that only dismisses the dialog and calls nothing on the owning fragment.
 */
package calendar;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ConfirmationDialogFragment owner;

    DismissDialogListener(ConfirmationDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
