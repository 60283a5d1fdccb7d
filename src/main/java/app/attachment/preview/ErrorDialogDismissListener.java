/*
 * Finishes the picture attachment activity, reached through the AttachmentCallback's target field,
 * when the error dialog is dismissed.
 */
package app.attachment.preview;

import android.content.DialogInterface;

class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {

    final AttachmentCallback callback;

    ErrorDialogDismissListener(AttachmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.target.finish();
    }
}
