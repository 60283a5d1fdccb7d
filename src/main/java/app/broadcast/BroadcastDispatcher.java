package app.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Sends an intent to every receiver registered for it in the system, not only in this process.
 */
public class BroadcastDispatcher {
    public static void sendBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }
}
