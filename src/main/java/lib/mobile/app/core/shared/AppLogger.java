package lib.mobile.app.core.shared;

import android.util.Log;

/**
 * The app's log.
 */
public class AppLogger {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
