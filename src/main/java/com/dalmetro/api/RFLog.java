package com.dalmetro.api;

import android.util.Log;

/** The tracking library's log, one per class; off until a config turns it on. */
class RFLog {
    private static boolean enabled = false;
    private final String tag;

    RFLog(Class<?> owner) {
        this.tag = "RF-" + owner.getSimpleName();
    }

    static void setEnabled(boolean toggle) {
        enabled = toggle;
    }

    void debug(String method, String message) {
        if (enabled) Log.d(tag, method + ": " + message);
    }

    void debug(String method, String message, Throwable t) {
        if (enabled) Log.d(tag, method + ": " + message, t);
    }

    void info(String method, String message) {
        if (enabled) Log.i(tag, method + ": " + message);
    }

    void error(String method, String message) {
        Log.e(tag, method + ": " + message);
    }

    void error(String method, String message, Throwable t) {
        Log.e(tag, method + ": " + message, t);
    }
}
