/*
 * Dialog button handler that dismisses the dialog before it calls onConfirm on the owning
 * fragment, whichever button index arrives.
 */
package calendar;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final ConfirmationDialogFragment owner;

    ConfirmDialogListener(ConfirmationDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.onConfirm();
    }
}
