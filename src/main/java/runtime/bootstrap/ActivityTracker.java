package runtime.bootstrap;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Hooks that MainActivity calls before each lifecycle step: they keep the activity that the user
 * sees (null while none is resumed), which the session agent attaches to when it starts without one.
 */
public final class ActivityTracker {
    private static WeakReference<Activity> resumed = new WeakReference<>(null);

    private ActivityTracker() {
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onResume(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    public static void onPause(Activity activity) {
        if (resumed.get() == activity) {
            resumed = new WeakReference<>(null);
        }
    }

    public static Activity getResumedActivity() {
        return resumed.get();
    }

    /** The activity in front, or null when none is (the agent's name for the same). */
    public static Activity getCurrentActivity() {
        return resumed.get();
    }
}
