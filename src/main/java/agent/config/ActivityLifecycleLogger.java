/*
 * Logs each activity lifecycle callback at debug level as a message carrying the activity's local
 * class name, sending it to whatever logger a subclass returns from getLogger. Once this is
 * registered with the Application, the platform drives these methods, and every call asks for the
 * logger again instead of caching it.
 */
package agent.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.logging2.Logger;

public abstract class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.getLogger().log('d', "Activity %s created", new Object[]{activity.getLocalClassName()});
    }

    public void onActivityDestroyed(Activity activity) {
        this.getLogger().log('d', "Activity %s destroyed", new Object[]{activity.getLocalClassName()});
    }

    public void onActivityPaused(Activity activity) {
        this.getLogger().log('d', "Activity %s paused", new Object[]{activity.getLocalClassName()});
    }

    public void onActivityResumed(Activity activity) {
        this.getLogger().log('d', "Activity %s resumed", new Object[]{activity.getLocalClassName()});
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        this.getLogger().log('d', "onActivitySaveInstanceState %s", new Object[]{activity.getLocalClassName()});
    }

    public void onActivityStarted(Activity activity) {
        this.getLogger().log('d', "Activity %s started", new Object[]{activity.getLocalClassName()});
    }

    public void onActivityStopped(Activity activity) {
        this.getLogger().log('d', "Activity %s stopped", new Object[]{activity.getLocalClassName()});
    }

    /**
     * Called on every callback and used at once, so it must not return null; the subclass decides
     * which logger receives the lifecycle messages.
     */
    public abstract Logger getLogger();

}
