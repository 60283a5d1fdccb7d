/*
 * Holds a file-status task and its result, and when the dialog button is pressed, opens the
 * result's URL through FileHelper using the context of the task's message view builder.
 */
package analytics.events2;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final FileStatusResult fileStatusResult;
    final MessageViewBuilder.FileStatusTask fileStatusTask;

    ConfirmDialogClickListener(MessageViewBuilder.FileStatusTask fileStatusTask, FileStatusResult fileStatusResult) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        this.fileStatusTask = fileStatusTask;
        this.fileStatusResult = fileStatusResult;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (1 == 0) {
            int i1 = 1 & 1;
        }
        // The dialog is not dismissed here; both the context and the URL are read at click time,
        // from the objects captured when the listener was built.
        FileHelper.open(this.fileStatusTask.messageViewBuilder.context, this.fileStatusResult.getUrl());
    }
}
