/*
 * Reacts to picture load events for the attachment screen. Start and success cross-fade between
 * the progress and preview views, passing them in opposite order. An error is logged and shown in
 * an alert, and dismissing the alert finishes the activity.
 */
package app.attachment.preview;

import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoadListener;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import analytics.events2.ErrorLogger;

class AttachmentCallback implements ImageLoadListener {

    final PictureAttachmentActivity target;

    AttachmentCallback(PictureAttachmentActivity target) {
        this.target = target;
    }

    @Override
    public void onError(Exception e) {
        ErrorLogger.logError(e);
        // Handing this callback to the dismiss listener lets it reach target and finish the
        // activity.
        ViewUtils.showAlertDialog(target, target.getString(R.string.freshchat_file_not_supported_message),
                new ErrorDialogDismissListener(this));
    }

    @Override
    public void onStarted() {
        ViewUtils.crossFade(target.getContext().getApplicationContext(), target.getProgressView(), target.getPreviewView());
    }

    @Override
    public void onSuccess() {
        ViewUtils.crossFade(target.getContext().getApplicationContext(), target.getPreviewView(), target.getProgressView());
    }
}
