package brinoria.r960c017c.m21339b33.k95b3d496.ui;

import android.app.Application;

import brinoria.r960c017c.m21339b33.k95b3d496.core.SessionLifecycleCallbacks;

/**
 * Starts the chat SDK inside the app once: it follows the app's activities to tell sessions apart,
 * and says whether the SDK's service runs.
 */
public class FreshchatInitializer {
    private static FreshchatInitializer instance;
    private boolean enabled;

    private FreshchatInitializer(Application application) {
        application.registerActivityLifecycleCallbacks(new SessionLifecycleCallbacks());
    }

    public static synchronized FreshchatInitializer getInstance(Application application) {
        if (instance == null) {
            instance = new FreshchatInitializer(application);
        }
        return instance;
    }

    public static void init(Application application) {
        getInstance(application);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
