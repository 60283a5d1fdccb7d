package com.evdedex.mobile.android;

import android.util.Log;

/**
 * The chat library's log: every message goes to Android's log under one tag. Debug lines are
 * written when the tag is loggable at DEBUG.
 */
public final class LPMobileLog {
    private static final String TAG = "EvdeDex";

    private LPMobileLog() {
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isLoggingEnabled() {
        return Log.isLoggable(TAG, Log.INFO);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(Throwable t) {
        Log.d(TAG, t.toString(), t);
    }

    public static void debugException(Throwable t) {
        Log.d(TAG, t.toString(), t);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable t) {
        Log.e(TAG, t.toString(), t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, t.toString(), t);
    }
}
