package co.evtavia.mobile.push.sdk;

import android.content.Context;

import co.dortatix.sdk.core.MceConfig;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.r157393c9.DatabaseOpenHelperFactory;

import java.util.Date;

/**
 * The SDK's stored settings and session state: sessions, phone home, alarms, the OS notification
 * state and the database implementation.
 */
public class AlarmStore extends SharedPrefs {

    private static MceConfig mceConfiguration;

    public static boolean isSessionTrackingEnabled(Context context) {
        return getBoolean(context, "sessionTrackingEnabled", false);
    }

    public static void setSessionTrackingEnabled(Context context, boolean enabled) {
        setBoolean(context, "sessionTrackingEnabled", enabled);
    }

    public static void setSessionTrackingInterval(Context context, long interval) {
        setLong(context, "sessionTrackingInterval", interval);
    }

    public static long getSessionDuration(Context context) {
        return getLong(context, "sessionDuration", 20 * 60 * 1000L);
    }

    public static void setSessionDuration(Context context, long duration) {
        setLong(context, "sessionDuration", duration);
    }

    public static boolean isSessionServiceEnabled(Context context) {
        return getBoolean(context, "sessionServiceEnabled", false);
    }

    public static void setSessionServiceEnabled(Context context, boolean enabled) {
        setBoolean(context, "sessionServiceEnabled", enabled);
    }

    public static boolean isSessionServiceActivated(Context context) {
        return getBoolean(context, "sessionServiceActivated", false);
    }

    public static void setSessionServiceActivated(Context context, boolean activated) {
        setBoolean(context, "sessionServiceActivated", activated);
    }

    public static Date getLastResumeTime(Context context) {
        return getDate(context, "lastResumeTime", null);
    }

    public static void setLastResumeTime(Context context, Date time) {
        setDate(context, "lastResumeTime", time);
    }

    public static void setLastPauseTime(Context context, Date time) {
        setDate(context, "lastPauseTime", time);
    }

    public static void setAppOpenFirstTime(Context context, boolean firstTime) {
        setBoolean(context, "appOpenFirstTime", firstTime);
    }

    /** The phone home interval in hours, as the server gives it; 0 turns the repeating phone home off. */
    public static long getPhoneHomeInterval(Context context) {
        return getLong(context, "phoneHomeInterval", 24);
    }

    public static void setPhoneHomeInterval(Context context, long interval) {
        setLong(context, "phoneHomeInterval", interval);
    }

    public static String getDeviceTimezone(Context context) {
        return getString(context, "deviceTimezone", null);
    }

    public static void setDeviceTimezone(Context context, String timezone) {
        setString(context, "deviceTimezone", timezone);
    }

    public static boolean isOsNotificationsEnabled(Context context) {
        return getBoolean(context, "osNotificationsEnabled", true);
    }

    public static void setOsNotificationsEnabled(Context context, boolean enabled) {
        setBoolean(context, "osNotificationsEnabled", enabled);
    }

    public static String getListenersList(Context context) {
        return getString(context, "alarmListeners", null);
    }

    public static void setListenersList(Context context, String listeners) {
        setString(context, "alarmListeners", listeners);
    }

    /** The class name of the database implementation; Android's SQLite unless one was set. */
    public static String getDatabaseImpl(Context context) {
        return getString(context, "databaseImpl", DatabaseOpenHelperFactory.class.getName());
    }

    /** Names the database implementation (an OpenHelperFactory) the SDK opens its database with. */
    public static void setDatabaseImpl(Context context, String className) {
        setString(context, "databaseImpl", className);
    }

    /** The configuration the SDK was started with, kept for this process. */
    public static MceConfig getMceConfiguration(Context context) {
        return mceConfiguration;
    }

    public static void setMceConfiguration(Context context, MceConfig config) {
        mceConfiguration = config;
    }
}
