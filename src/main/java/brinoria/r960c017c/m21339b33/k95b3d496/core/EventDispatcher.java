package brinoria.r960c017c.m21339b33.k95b3d496.core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Hands the SDK's broadcasts to the receivers that the host app registered.
 */
public class EventDispatcher {
    public static void broadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
