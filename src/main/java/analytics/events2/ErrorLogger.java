package analytics.events2;

import android.util.Log;

/**
 * Logs the exceptions that the SDK catches and goes on after.
 */
public class ErrorLogger {
    private static final String TAG = "FRESHCHAT";

    public static void log(Throwable throwable) {
        Log.e(TAG, "Caught: " + throwable, throwable);
    }

    public static void logError(Throwable throwable) {
        log(throwable);
    }

    public static void logException(Throwable throwable) {
        log(throwable);
    }
}
