package runtime.bootstrap;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The session agent's hooks in an activity's lifecycle, called before the activity handles each
 * step: they keep the activity that the user sees, which the agent attaches to when it starts
 * without one.
 */
public final class ActivityTracker {
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private ActivityTracker() {
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    public static void onResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static void onPause(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    /** The activity in front, or null when none is. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
