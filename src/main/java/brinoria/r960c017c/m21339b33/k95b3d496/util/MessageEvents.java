package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.content.Context;

import analytics.events2.CalendarUtils;
import app.message.model.Message2;
import app.participants.MessageStore;

/**
 * Analytics of the user's messages.
 */
public class MessageEvents {
    /**
     * The user sent a message in the conversation: its channel comes from the messages kept for it.
     */
    public static void trackMessageSent(Context context, long conversationId) {
        for (Message2 message : new MessageStore(context).getAllMessages()) {
            if (message.getConversationId() == conversationId) {
                CalendarUtils.logEvent(context, message.getChannelId(), message.getReferenceId());
                return;
            }
        }
    }
}
