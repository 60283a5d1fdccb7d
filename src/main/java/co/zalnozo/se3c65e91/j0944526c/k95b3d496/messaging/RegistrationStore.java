package co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging;

import android.content.Context;

import co.evtavia.mobile.push.sdk.SharedPrefs;

/**
 * The messaging service side of the registration: its token (registration id) and whether it is
 * enabled and known to the server.
 */
public class RegistrationStore extends SharedPrefs {

    /** The current token, or "" when there is none. */
    public static String getRegistrationId(Context context) {
        return getString(context, "registrationId", "");
    }

    /** Keeps the replaced token as the old one. */
    public static void setRegistrationId(Context context, String registrationId) {
        String current = getString(context, "registrationId", null);
        if (current != null && current.length() > 0) {
            setString(context, "oldRegistrationId", current);
        }
        setString(context, "registrationId", registrationId);
    }

    public static String getOldRegistrationId(Context context) {
        return getString(context, "oldRegistrationId", null);
    }

    public static void setServerRegistrationId(Context context, String registrationId) {
        setString(context, "serverRegistrationId", registrationId);
    }

    public static int getApplicationVersionNumber(Context context) {
        return getInt(context, "applicationVersionNumber", 0);
    }

    public static boolean isMessagingServiceEnabled(Context context) {
        return getBoolean(context, "messagingServiceEnabled", false);
    }

    public static void setMessagingServiceEnabled(Context context, boolean enabled) {
        setBoolean(context, "messagingServiceEnabled", enabled);
    }

    public static boolean isServerMessagingServiceRegistered(Context context) {
        return getBoolean(context, "serverMessagingServiceRegistered", false);
    }

    public static void setServerMessagingServiceRegistered(Context context, boolean registered) {
        setBoolean(context, "serverMessagingServiceRegistered", registered);
    }
}
