/*
 * Opens the attachment URI captured when the attachment row was filled in, using the context of
 * the host fragment reached through the parent AttachmentListener.
 */
package app.attachment.preview;

import android.net.Uri;
import android.view.View;

import analytics.events2.IntentLauncher;

class OpenAttachmentClickListener implements View.OnClickListener {
    final AttachmentListener parent;
    final Uri uri;

    OpenAttachmentClickListener(AttachmentListener parent, Uri uri) {
        this.parent = parent;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.openUri(parent.host.getContext(), uri);
    }
}
