package brinoria.r960c017c.m21339b33.k95b3d496;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import analytics.events2.CalendarUtils;
import analytics.events2.ChatRequests;
import app.attachment.preview.ChatFragment;
import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.MessageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.ui.FreshchatInitializer;

/**
 * The chat SDK's entry for the app's push messages: it tells the chat server's pushes apart and,
 * for one, fetches the new messages, then tells the host app (which opens its messaging page) and
 * an open conversation.
 */
public class FreshchatPushHandler {
    public static final String ACTION_NOTIFICATION_INTERCEPTED = "com.freshchat.consumer.sdk.FreshchatNotificationIntercepted";
    private static FreshchatPushHandler instance;

    private FreshchatPushHandler(Context context) {
        FreshchatInitializer.init((android.app.Application) context.getApplicationContext());
    }

    public static synchronized FreshchatPushHandler getInstance(Context context) {
        if (instance == null) {
            instance = new FreshchatPushHandler(context);
        }
        return instance;
    }

    /**
     * A push of the chat server: its data names the server as its source.
     */
    public static boolean isFreshchatNotification(RemoteMessage message) {
        Map<String, String> data = message == null ? null : message.getData();
        return data != null && "freshchat".equals(data.get("source"));
    }

    /**
     * Handles a push of the chat server: the conversation's new messages are fetched, then the
     * host app and an open conversation hear of them.
     */
    public void handlePushMessage(final Context context, RemoteMessage message) {
        final Context app = context.getApplicationContext();
        Map<String, String> data = message.getData();
        final long channelId = parse(data.get("channel_id"));
        final long conversationId = parse(data.get("conv_id"));
        ChatRequests.sendMessageWithCallback(app, 14, MessageRequest.MessagePriority.IMMEDIATE, null, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                CalendarUtils.postNotificationReceive(app, conversationId, channelId);
                LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
                broadcasts.sendBroadcast(new Intent(ChatFragment.ACTION_MESSAGES_FETCHED));
                broadcasts.sendBroadcast(new Intent(ACTION_NOTIFICATION_INTERCEPTED));
            }
        });
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
