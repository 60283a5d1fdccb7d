package runtime.bootstrap;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hooks that MainActivity calls before each lifecycle step: keeps the activity in the foreground,
 * null while none is resumed.
 */
public class ActivityTracker {
    private static Activity resumed;

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        if (resumed == activity) resumed = null;
    }

    public static Activity getResumedActivity() {
        return resumed;
    }
}
