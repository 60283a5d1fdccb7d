/*
 * Load listener like AttachmentCallback that also manages the send and attach buttons. On success
 * it restores both to full opacity and enables them, around the preview and progress cross-fade.
 * An error is logged and shown in an alert whose dismissal finishes the activity.
 */
package app.attachment.preview;

import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoadListener;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import analytics.events2.ErrorLogger;

class ImageUploadCallback implements ImageLoadListener {

    final PictureAttachmentActivity target;

    ImageUploadCallback(PictureAttachmentActivity target) {
        this.target = target;
    }

    @Override
    public void onError(Exception e) {
        ErrorLogger.logError(e);
        ViewUtils.showAlertDialog(target, target.getString(R.string.freshchat_file_not_supported_message),
                new UploadDialogDismissListener(this));
    }

    @Override
    public void onStarted() {
        ViewUtils.crossFade(target.getContext().getApplicationContext(), target.getProgressView(), target.getPreviewView());
    }

    @Override
    public void onSuccess() {
        // Only success enables the buttons; start and error leave their opacity and enabled state
        // unchanged.
        target.getSendButton().setAlpha(1.0F);
        target.getAttachButton().setAlpha(1.0F);
        ViewUtils.crossFade(target.getContext().getApplicationContext(), target.getPreviewView(), target.getProgressView());
        target.getSendButton().setEnabled(true);
        target.getAttachButton().setEnabled(true);
    }
}
