/*
 * Static helpers that read and write notification options through the SharedPrefs base class. The
 * options are an enable switch, a default-notification switch, the icon, group-by-attribution, the
 * channel id, a certified-alerts JSON string, and custom layouts stored as JSON text under a key
 * made of a prefix plus an id. Each getter passes its own default for when nothing is stored, so
 * callers get a value without checking for presence first.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.content.Context;

import co.dortatix.sdk.core.Logger;
import co.evtavia.mobile.push.sdk.SharedPrefs;

import app.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationPreferences extends SharedPrefs {

    private static final String TAG = StringDecoder.decryptStringChecked("4112");

    private static final String ENABLE_NOTIF = StringDecoder.decryptStringChecked("4111");

    private static final String NOTIF_ICON = "NOTIF_ICON";
    private static final String CUSTOM_NOTIF_LAYOUT_PREFIX = "customNotifLayout.";
    private static final String GROUP_BY_ATTRIBUTION = "GROUP_BY_ATTRIBUTION";
    private static final String NOTIFICATION_CHANNEL_ID = "NOTIFICATION_CHANNEL_ID";
    private static final String CERTIFIED_ALERTS = "CERTIFIED_ALERTS";
    private static final String ENABLE_SDK_DEF_NOTIF = "ENABLE_SDK_DEF_NOTIF";

    @Deprecated
    static void setNotifIcon(int id, Context context) {
        setInt(context, NOTIF_ICON, id);
    }

    @Deprecated
    static int getNotifIcon(Context context) {
        // Falls back to the platform's default app icon when no icon has been stored.
        return getInt(context, NOTIF_ICON, android.R.drawable.sym_def_app_icon);
    }

    static boolean isNotificationEnabled(Context context) {
        // Notifications count as enabled until false is stored.
        return getBoolean(context, "ENABLE_NOTIF", true);
    }

    static void setNotificationEnabled(Context context, boolean enabled) {
        setBoolean(context, "ENABLE_NOTIF", enabled);
    }

    static boolean isDefaultNotificationEnabled(Context context) {
        return getBoolean(context, ENABLE_SDK_DEF_NOTIF, true);
    }

    static void setDefaultNotificationEnabled(Context context, boolean enabled) {
        setBoolean(context, ENABLE_SDK_DEF_NOTIF, enabled);
    }

    static void setCustomNotificationLayout(Context context, String id, NotificationUtils.CustomLayout layout) {
        String pref = StringDecoder.decryptStringChecked("4115") + id;
        try {
            // The layout is stored as its toJSON output. If toJSON throws JSONException, the error
            // is logged and nothing is written.
            setString(context, pref, layout.toJSON().toString());
        } catch (JSONException e) {
            Logger.e("NotificationPreferences", "Failed to create custom layout " + id, e);
        }
    }

    static NotificationUtils.CustomLayout getCustomNotificationLayout(Context context, String id) {
        try {
            // A missing entry returns null without logging. Only malformed stored JSON, or a
            // failure inside fromJSON, reaches the catch, and that path also returns null.
            String layoutJSONStr = getString(context, CUSTOM_NOTIF_LAYOUT_PREFIX + id, null);
            if (layoutJSONStr == null) {
                return null;
            } else {
                JSONObject layoutJSON = new JSONObject(layoutJSONStr);
                return NotificationUtils.CustomLayout.fromJSON(layoutJSON);
            }
        } catch (JSONException e) {
            Logger.e("NotificationPreferences", "Failed to re-create custom layout " + id, e);
            return null;
        }
    }

    static boolean isGroupByAttribution(Context context) {
        // Grouping by attribution is off unless it has been set.
        return getBoolean(context, GROUP_BY_ATTRIBUTION, false);
    }

    static void setGroupByAttribution(Context context, boolean groupByAttribution) {
        setBoolean(context, GROUP_BY_ATTRIBUTION, groupByAttribution);
    }

    static String getNotificationChannelId(Context context) {
        // Returns null when no channel id has been stored.
        return getString(context, StringDecoder.decryptStringChecked("4114"), null);
    }

    static void setNotificationChannelId(Context context, String channelId) {
        setString(context, NOTIFICATION_CHANNEL_ID, channelId);
    }

    static String getCertifiedAlerts(Context context) {
        return getString(context, CERTIFIED_ALERTS, StringDecoder.decryptStringChecked("4113"));
    }

    static void setCertifiedAlerts(Context context, String alertsJson) {
        // The JSON text is stored exactly as given. Nothing here parses or checks it.
        setString(context, CERTIFIED_ALERTS, alertsJson);
    }
}
