/*
 * Click handler for the picture attachment screen. If the activity reports valid input, it sends
 * the picture named by the intent's "FILE_URL" extra, reloads any stored picture URL, and then
 * uploads only when a network is connected; otherwise it shows the activity's invalid-input state.
 */
package app.attachment.preview;

import android.net.Uri;
import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import analytics.events2.ConnectivityUtils;

class AttachClickListener implements View.OnClickListener {

    final PictureAttachmentActivity target;

    AttachClickListener(PictureAttachmentActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (target.isInputValid()) {
            target.sendPicture((Uri) target.getIntent().getParcelableExtra("FILE_URL"));
            if (target.getPictureUrl() != null) {
                target.loadPictureUrl(target.getPictureUrl());
            }
            // With no connection, only a toast is shown and the upload is skipped, but the send
            // and reload above have already run.
            if (!ConnectivityUtils.isNetworkConnected(target.getContext())) {
                ViewUtils.showToastResource(target.getContext(), R.string.freshchat_error_message_not_connected_to_internet);
            } else {
                target.uploadPicture();
            }
        } else {
            target.showInvalidInput();
        }
    }
}
