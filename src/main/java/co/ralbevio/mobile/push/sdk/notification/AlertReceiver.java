package co.ralbevio.mobile.push.sdk.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.dortatix.sdk.core.Logger;
import co.quanenix.mobile.push.sdk.api.notification.ActionHandler;
import co.quanenix.mobile.push.sdk.api.notification.ActionRegistry;

import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives a tapped notification action (from the notification or NotificationRelayActivity) and
 * hands it to the handler registered for its type, then removes the notification when asked to.
 */
public class AlertReceiver extends BroadcastReceiver {

    private static final String TAG = "AlertReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String type = extras.getString(StringDecoder.decryptStringChecked("4643"));
        String name = extras.getString("MCE.notif.name");
        Map<String, String> payload = new HashMap<>();
        Bundle actionPayload = extras.getBundle(NotificationUtils.ACTION_PAYLOAD_EXTRA);
        if (actionPayload != null) {
            for (String key : actionPayload.keySet()) {
                payload.put(key, actionPayload.getString(key));
            }
        }
        Logger.d(TAG, "Notification action " + type + " " + name + " " + payload);
        ActionHandler handler = ActionRegistry.getNotificationAction(context, type);
        handler.handleAction(context, type, name, extras.getString(StringDecoder.decryptStringChecked("4644")),
                extras.getString("MCE.mailingId"), payload, true);
        if (extras.getBoolean("mce.notif.cancel", false)) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(extras.getInt("mce.notif.id"));
        }
    }
}
