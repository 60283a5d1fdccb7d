package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.content.Context;

import java.util.UUID;

import analytics.events2.MessageTranslations;
import app.fragment.FileFragment;
import app.fragment.ImageFragment;
import app.fragment.ListItem;
import app.fragment.TextFragment;
import brinoria.r960c017c.m21339b33.k95b3d496.R;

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

    /**
     * What a message says, as a list or a copy shows it: its texts (translated unless the original
     * is asked for), else the name of its file or a word for its picture.
     */
    public static String getMessageText(Context context, Message2 message, boolean showOriginal) {
        StringBuilder text = new StringBuilder();
        for (ListItem fragment : message.getMessageFragments()) {
            String part = null;
            if (fragment instanceof TextFragment) {
                part = MessageTranslations.getFormattedFragmentText(fragment, true, !showOriginal, message.getPlaceHolderMeta(), context);
            } else if (fragment instanceof FileFragment) {
                part = ((FileFragment) fragment).getFileName();
            } else if (fragment instanceof ImageFragment) {
                part = context.getString(R.string.freshchat_message_picture);
            }
            if (part != null && !part.isEmpty()) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        return text.toString();
    }

    public static String getMessageText(Context context, Message2 message) {
        return getMessageText(context, message, false);
    }

    /**
     * A message that is no plain exchange: a resolution or reopening notice, or a cancelled invite.
     */
    public static boolean isSpecialMessage(Message2 message) {
        Message2.MessageType type = Message2.MessageType.getMessageTypeFromIntValue(message.getMessageType());
        return type == Message2.MessageType.RESOLUTION || type == Message2.MessageType.REOPENED
                || type == Message2.MessageType.MESSAGE_TYPE_CALENDER_INVITE_CANCELLED_BY_USER;
    }
}
