/*
 * Shows or hides the host fragment's attachment row based on the outcome of a conversation load.
 * An empty result hides the row. A loaded message shows it only when the presenter yields both
 * non-empty text and a URI, and tapping the row then opens that URI through
 * OpenAttachmentClickListener.
 */
package app.attachment.preview;

import android.net.Uri;

import conversation.support.ConversationLoader;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import app.message.model.Message2;
import analytics.events2.StringUtils;

class AttachmentListener implements ConversationLoader.ResultCallback {
    final ChatFragment host;

    AttachmentListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onEmpty() {
        ViewUtils.setGone(ChatFragment.getAttachmentView(host));
    }

    @Override
    public void onResult(Message2 message) {
        String text = ChatFragment.getPresenter(host).getMessageText(message);
        Uri uri = ChatFragment.getPresenter(host).getMessageUri(message);

        // Both parts are required, so a message with text but no URI still hides the row.
        if (StringUtils.isNotEmpty(text) && uri != null) {
            ChatFragment.getAttachmentNameView(host).setText(text);
            ChatFragment.getAttachmentView(host).setOnClickListener(new OpenAttachmentClickListener(this, uri));

            ViewUtils.setVisible(ChatFragment.getAttachmentView(host));
        } else {
            ViewUtils.setGone(ChatFragment.getAttachmentView(host));
        }
    }
}
