/*
 * Finishes the picture attachment activity, reached through the ImageUploadCallback's target
 * field, once the upload error dialog is dismissed.
 */
package app.attachment.preview;

import android.content.DialogInterface;

class UploadDialogDismissListener implements DialogInterface.OnDismissListener {

    final ImageUploadCallback callback;

    UploadDialogDismissListener(ImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.target.finish();
    }
}
