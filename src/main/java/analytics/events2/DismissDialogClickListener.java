/*
 * Closes the dialog it is attached to when the button is pressed; the stored task is kept only as
 * a field.
 */
package analytics.events2;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final MessageViewBuilder.FileStatusTask fileStatusTask;

    DismissDialogClickListener(MessageViewBuilder.FileStatusTask fileStatusTask) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        this.fileStatusTask = fileStatusTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (1 == 0) {
            int i1 = 1 & 1;
        }
        // Works on whichever dialog raised the click, so one instance can serve any dialog it is
        // set on.
        dialogInterface.dismiss();
    }
}
