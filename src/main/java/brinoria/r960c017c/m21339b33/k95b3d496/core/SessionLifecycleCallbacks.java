/*
 * Tracks app sessions from activity callbacks. Each pause records a pause time through
 * AppPreferences. Each resume compares the time since that pause with the remote-config session
 * timeout and sends a null chat action when a new session begins. Errors in either step are logged
 * and never reach the lifecycle caller.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import android.app.Activity;

import analytics.events2.ActivityLifecycleAdapter;
import analytics.events2.ChatRequests;
import analytics.events2.ConfigManager;
import analytics.events2.ErrorLogger;
import analytics.events2.StringUtils;

public class SessionLifecycleCallbacks extends ActivityLifecycleAdapter {

    private void recordPause(Activity activity) {
        try {
            AppPreferences.getInstance(activity).saveLastPausedTime();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    // A new session starts when there is no recorded pause or the last one is older than the timeout
    private void checkSessionTimeout(Activity activity) {
        try {
            String lastPausedAtString = AppPreferences.getInstance(activity).getLastPausedTime();
            boolean newSession = true;
            if (!StringUtils.isEmpty(lastPausedAtString)) {
                // The stored value is read as epoch milliseconds; a non-numeric string throws
                // NumberFormatException, which is logged, and no action is sent.
                long lastPausedAt = Long.parseLong(lastPausedAtString);
                long currentTime = System.currentTimeMillis();
                long diff = currentTime - lastPausedAt;
                long sessionTimeoutInterval = ConfigManager.getRemoteConfig(activity).getSessionTimeoutInterval();

                // The comparison is strictly greater. With a 30000 ms timeout, resuming exactly
                // 30000 ms after the pause keeps the old session, while 30001 ms starts a new one.
                newSession = diff > sessionTimeoutInterval;
            }

            if (newSession) {
                ChatRequests.sendNullAction(activity);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Called when activity has been paused now
     */
    @Override
    public void onActivityPaused(Activity activity) {
        recordPause(activity);
    }

    /**
     * Called when activity has been resumed now
     */
    @Override
    public void onActivityResumed(Activity activity) {
        checkSessionTimeout(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
