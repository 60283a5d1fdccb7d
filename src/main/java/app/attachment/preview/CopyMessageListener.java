/*
 * Long-press handler for message rows that copies a message's text to the system clipboard and
 * confirms with a long toast.
 */
package app.attachment.preview;

import android.content.ClipData;
import android.widget.Toast;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.adapter.MessageListAdapter;
import brinoria.r960c017c.m21339b33.k95b3d496.util.MessageUtils;
import app.message.model.Message2;
import analytics.events2.FeatureFlags;
import analytics.events2.StringUtils;

class CopyMessageListener implements MessageListAdapter.OnMessageLongClickListener {
    final ChatFragment host;

    CopyMessageListener(ChatFragment chatFragment) {
        host = chatFragment;
    }

    @Override
    public void onMessageLongClick(Message2 message, boolean showOriginal) {
        // All three conditions must hold, so a null message or a missing clipboard manager makes
        // the long press do nothing.
        if (FeatureFlags.supportsBackgroundWork() && ChatFragment.getClipboardManager(host) != null && message != null) {
            String string = host.getString(R.string.freshchat_message_content_copied_to_clipboard);
            String content = MessageUtils.getMessageText(host.getContext(), message, showOriginal);
            // Empty text skips both the copy and the toast, so the confirmation shows only after a
            // clip was set.
            if (StringUtils.isNotEmpty(content)) {
                // The text serves as both the clip's label and its content.
                ClipData clip = ClipData.newPlainText(content, content);
                ChatFragment.getClipboardManager(host).setPrimaryClip(clip);
                Toast.makeText(host.getContext(), string, Toast.LENGTH_LONG).show();
            }
        }
    }
}
