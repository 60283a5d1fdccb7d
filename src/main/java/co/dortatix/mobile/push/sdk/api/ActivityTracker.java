package co.dortatix.mobile.push.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities: the one in the foreground, and the app's resumes and pauses,
 * which drive the SDK's session tracking (MceSdk.onResume and onPause) while tracking is on.
 */
public class ActivityTracker {

    private static boolean tracking;
    private static Activity currentForegroundActivity;
    private static boolean callbacksRegistered;

    public static synchronized void startTracking() {
        tracking = true;
    }

    public static synchronized void stopTracking() {
        tracking = false;
    }

    public static synchronized Activity getCurrentForegroundActivity() {
        return currentForegroundActivity;
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onResume(Activity activity) {
        synchronized (ActivityTracker.class) {
            currentForegroundActivity = activity;
            if (!tracking) {
                return;
            }
        }
        MceSdk.onResume(activity.getApplicationContext());
    }

    public static void onPause(Activity activity) {
        synchronized (ActivityTracker.class) {
            if (currentForegroundActivity == activity) {
                currentForegroundActivity = null;
            }
            if (!tracking) {
                return;
            }
        }
        MceSdk.onPause(activity.getApplicationContext());
    }

    /** Follows every activity of the application and starts tracking; done once a process. */
    static synchronized void initVerification(Application application) {
        if (!callbacksRegistered) {
            callbacksRegistered = true;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { onCreate(activity, savedInstanceState); }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityResumed(Activity activity) { onResume(activity); }
                @Override public void onActivityPaused(Activity activity) { onPause(activity); }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            });
        }
        MceSdk.initializeSdk(application);
    }
}
