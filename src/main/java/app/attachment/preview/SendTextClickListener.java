/*
 * Sends the text typed in the host's message input, either as the pending message or as a new one.
 * It clears the field and keeps focus there, then records a message-sent event with the
 * presenter's conversation id.
 */
package app.attachment.preview;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.util.MessageEvents;

class SendTextClickListener implements View.OnClickListener {
    final ChatFragment host;

    SendTextClickListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The text must be read before the field is cleared, or the send would get an empty
        // string.
        String message = ChatFragment.getMessageInput(host).getText().toString();
        ChatFragment.getMessageInput(host).setText("");

        ChatFragment.getMessageInput(host).requestFocus();

        if (ChatFragment.hasPendingMessage(host)) {
            ChatFragment.sendPendingMessage(host, message);
        } else {
            ChatFragment.sendNewMessage(host, message);
        }

        MessageEvents.trackMessageSent(host.getContext(), ChatFragment.getPresenter(host).getConversationId());
    }
}
