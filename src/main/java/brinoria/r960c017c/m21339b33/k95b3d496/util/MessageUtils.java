package brinoria.r960c017c.m21339b33.k95b3d496.util;

import java.util.UUID;

import app.fragment.TextFragment;
import app.message.model.Message2;

/**
 * Builds the user's messages.
 */
public class MessageUtils {
    /**
     * A text message of the user to a channel's conversation, with a fresh alias and the time now;
     * it waits for upload.
     */
    public static Message2 createMessage(String appId, String text, long conversationId, String referenceId, long channelId) {
        Message2 message = new Message2();
        message.setAlias(UUID.randomUUID().toString());
        message.setAppId(appId);
        message.setConversationId(conversationId);
        message.setReferenceId(referenceId);
        message.setChannelId(channelId);
        message.setCreatedMillis(System.currentTimeMillis());
        message.setMessageUserType(Message2.USER_TYPE_USER);
        message.setUploadState(Message2.UPLOAD_PENDING);
        message.setRead(true);
        TextFragment fragment = new TextFragment();
        fragment.setContent(text);
        fragment.setContentType("text/html");
        message.getMessageFragments().add(fragment);
        return message;
    }
}
