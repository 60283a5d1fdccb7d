package com.ralnevan.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The push library's own stored values, in one preferences file. */
public final class Preferences {
    private static final String FILE = "com.ralnevan.sdk";

    private Preferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    /** getInt, as the back-off reads its index. */
    public static int a(Context context, String key, int defaultValue) {
        return getInt(context, key, defaultValue);
    }

    /** putInt, as the back-off stores its index. */
    public static void b(Context context, String key, int value) {
        putInt(context, key, value);
    }
}
