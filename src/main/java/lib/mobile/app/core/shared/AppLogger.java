package lib.mobile.app.core.shared;

import android.util.Log;

/**
 * The app's error log.
 */
public class AppLogger {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
