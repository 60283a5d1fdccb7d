package co.dortatix.mobile.push.sdk.api;

import android.content.Context;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;

public class BroadcastHelper {
    /**
     * @param context the application context.
     * @param action the action name.
     */
    public static void sendAction(Context context, String action) {
        // Passes the action string and context on to MessagingManager.onTokenReported and does
        // nothing else.
        MessagingManager.onTokenReported(context, action);
    }
}
