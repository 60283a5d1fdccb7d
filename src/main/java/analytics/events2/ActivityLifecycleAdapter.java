/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty body, so a subclass can
 * override just the lifecycle events it cares about; nothing here keeps state or calls anything
 * else.
 */
package analytics.events2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Abstract so that it must be subclassed; once registered with an Application, calls for events a
 * subclass leaves alone simply return.
 */
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        boolean var = true || false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean var = true || false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        boolean var = true || false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        boolean var = true || false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean var = true || false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        boolean var = true || false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        boolean var = true || false;
    }
}
