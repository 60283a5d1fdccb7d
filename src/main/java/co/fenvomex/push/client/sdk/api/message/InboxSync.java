package co.fenvomex.push.client.sdk.api.message;

import android.content.Context;

import co.talrolor.mobile.push.sdk.plugin.Plugin;
import co.talrolor.mobile.push.sdk.plugin.PluginRegistry;

import java.util.Date;

import org.json.JSONObject;

/**
 * Syncs the inbox with the server through the inbox plugin, when one is registered and the sync
 * limits allow it.
 */
public class InboxSync {

    public enum SyncStatus { syncTooSoon, syncLimitExceeded }

    /** Null when the sync was handed to the plugin, otherwise why it may not run yet. */
    public static SyncStatus sync(Context context, JSONObject data) {
        Date now = new Date();
        boolean forNewMessage = data != null;
        SyncStatus status = InboxPreferences.canSync(context, now, forNewMessage);
        if (status == null) {
            Plugin inbox = PluginRegistry.getRegisteredPlugin("inbox");
            if (inbox != null) {
                InboxPreferences.recordSync(context, forNewMessage, now);
                inbox.sync(context, data);
            }
        }
        return status;
    }
}
