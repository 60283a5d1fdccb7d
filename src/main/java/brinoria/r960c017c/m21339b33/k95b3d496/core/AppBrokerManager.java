package brinoria.r960c017c.m21339b33.k95b3d496.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the conversation screen that an upload or a placeholder fetch has ended.
 */
public class AppBrokerManager {
    public static final String ACTION_UPLOAD_DONE = "FILE_ATTACHMENT_VALIDATION";
    public static final String ACTION_PLACEHOLDER_LOADED = "com.freshchat.consumer.sdk.actions.PlaceholderLoaded";

    public static void sendBroadcast(Context context, Bundle extras) {
        send(context, ACTION_UPLOAD_DONE, extras);
    }

    public static void sendResultBroadcast(Context context, Bundle extras) {
        send(context, ACTION_PLACEHOLDER_LOADED, extras);
    }

    private static void send(Context context, String action, Bundle extras) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(action).putExtras(extras));
    }
}
