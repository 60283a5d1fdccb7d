package app.attachment.preview;

import android.content.ClipData;
import android.widget.Toast;

import com.support.chat.sdk.R;
import app.adapter.MessageListAdapter;
import com.support.chat.sdk.api.helper.MessageUtils;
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
        // Copies only when the flag check passes, a clipboard manager exists and a message was
        // given.
        if (FeatureFlags.supportsBackgroundWork() && ChatFragment.getClipboardManager(host) != null && message != null) {
            String string = host.getString(R.string.freshchat_message_content_copied_to_clipboard);
            String content = MessageUtils.getMessageText(host.getContext(), message, showOriginal);
            // Empty text is never copied and no toast appears. The text serves as both clip label
            // and content.
            if (StringUtils.isNotEmpty(content)) {
                ClipData clip = ClipData.newPlainText(content, content);
                ChatFragment.getClipboardManager(host).setPrimaryClip(clip);
                Toast.makeText(host.getContext(), string, Toast.LENGTH_LONG).show();
            }
        }
    }
}
