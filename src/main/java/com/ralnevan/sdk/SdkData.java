package com.ralnevan.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * What the push library knows about this install: the app key it registers with (and the one it
 * had before), the registration id (xid) the server gave it, the push token, the install id, the
 * OS and library versions it last reported, and the notification switches. The one-letter
 * methods are the forms the library's own classes call.
 */
public final class SdkData {
    private SdkData() {
    }

    public static String getAppKey(Context context) {
        return Preferences.getString(context, "APP_KEY", null);
    }

    public static void setAppKey(Context context, String appKey) {
        Preferences.putString(context, "APP_KEY", appKey);
    }

    public static String getPreviousAppKey(Context context) {
        return Preferences.getString(context, "PREVIOUS_APP_KEY", null);
    }

    public static void setPreviousAppKey(Context context, String appKey) {
        Preferences.putString(context, "PREVIOUS_APP_KEY", appKey);
    }

    /** The xid the server gave at registration; null or empty until registered. */
    public static String getRegistrationId(Context context) {
        String id = Preferences.getString(context, "REGISTRATION_ID", null);
        return id == null || id.length() == 0 ? null : id;
    }

    public static void setRegistrationId(Context context, String registrationId) {
        Preferences.putString(context, "REGISTRATION_ID", registrationId);
    }

    public static String getPreviousRegistrationId(Context context) {
        return Preferences.getString(context, "PREVIOUS_REGISTRATION_ID", null);
    }

    public static void setPreviousRegistrationId(Context context, String registrationId) {
        Preferences.putString(context, "PREVIOUS_REGISTRATION_ID", registrationId);
    }

    /** The user the metrics and locations are filed under: the registration id. */
    public static String getUserId(Context context) {
        return getRegistrationId(context);
    }

    public static String getPushToken(Context context) {
        return Preferences.getString(context, "PUSH_TOKEN", "");
    }

    public static void setPushToken(Context context, String token) {
        Preferences.putString(context, "PUSH_TOKEN", token);
    }

    public static void setOldPushToken(Context context, String token) {
        Preferences.putString(context, "OLD_PUSH_TOKEN", token);
    }

    public static void setPreviousPushToken(Context context, String token) {
        Preferences.putString(context, "PREVIOUS_PUSH_TOKEN", token);
    }

    public static void setDeviceId(Context context, String deviceId) {
        Preferences.putString(context, "DEVICE_ID", deviceId);
    }

    /** Made once per install (and again after a reset blanks it). */
    public static String getInstallId(Context context) {
        String id = Preferences.getString(context, "INSTALL_ID", "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            setInstallId(context, id);
        }
        return id;
    }

    public static void setInstallId(Context context, String installId) {
        Preferences.putString(context, "INSTALL_ID", installId);
    }

    public static int getOsVersion(Context context) {
        return Preferences.getInt(context, "OS_VERSION", 0);
    }

    public static void setOsVersion(Context context, int version) {
        Preferences.putInt(context, "OS_VERSION", version);
    }

    public static String getSdkVersion(Context context) {
        return Preferences.getString(context, "SDK_VERSION", "");
    }

    public static void setSdkVersion(Context context, String version) {
        Preferences.putString(context, "SDK_VERSION", version);
    }

    public static String getUpgradeMarker(Context context) {
        return Preferences.getString(context, "UPGRADE_MARKER", null);
    }

    public static void setUpgradeMarker(Context context, String marker) {
        Preferences.putString(context, "UPGRADE_MARKER", marker);
    }

    public static boolean isManualUpgrade(Context context) {
        return Preferences.getBoolean(context, "MANUAL_UPGRADE", false);
    }

    public static void setManualUpgrade(Context context, boolean manual) {
        Preferences.putBoolean(context, "MANUAL_UPGRADE", manual);
    }

    public static boolean isNotificationsEnabled(Context context) {
        return Preferences.getBoolean(context, "NOTIFICATIONS_ENABLED", true);
    }

    public static void setNotificationsEnabled(Context context, boolean enabled) {
        Preferences.putBoolean(context, "NOTIFICATIONS_ENABLED", enabled);
    }

    public static void setOsNotificationsEnabled(Context context, boolean enabled) {
        Preferences.putBoolean(context, "OS_NOTIFICATIONS_ENABLED", enabled);
    }

    public static boolean isLocationEnabled(Context context) {
        return Preferences.getBoolean(context, "LOCATION_ENABLED", false);
    }

    public static void a(Context context, int osVersion) {
        setOsVersion(context, osVersion);
    }

    public static boolean b(Context context) {
        return isNotificationsEnabled(context);
    }

    public static void e(Context context, String appKey) {
        setPreviousAppKey(context, appKey);
    }

    public static String f(Context context) {
        return getAppKey(context);
    }

    public static void f(Context context, String xid) {
        setRegistrationId(context, xid);
    }

    public static String g(Context context) {
        return getPushToken(context);
    }

    public static boolean h(Context context) {
        return isLocationEnabled(context);
    }

    public static String i(Context context) {
        return getInstallId(context);
    }

    public static String j(Context context) {
        return getPreviousAppKey(context);
    }

    public static void j(Context context, String sdkVersion) {
        setSdkVersion(context, sdkVersion);
    }

    public static String k(Context context) {
        return getRegistrationId(context);
    }

    /** The app key of the previous registration, whose tags are asked back. */
    public static String m(Context context) {
        return getPreviousAppKey(context);
    }

    /** The previous registration's xid. */
    public static String n(Context context) {
        return getPreviousRegistrationId(context);
    }
}
