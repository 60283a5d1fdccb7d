package co.ralbevio.mobile.push.sdk.api;

import android.content.Context;

/**
 * The push SDK's entry point: its notifications client.
 */
public class MceSdk {
    private static final NotificationsClient NOTIFICATIONS_CLIENT = new NotificationsClient();

    public static NotificationsClient getNotificationsClient() {
        return NOTIFICATIONS_CLIENT;
    }

    /** Whether the SDK shows its own notifications. */
    public static class NotificationsClient {
        private boolean defaultNotification = true;

        public void enableDefaultNotification(Context context, boolean enabled) {
            defaultNotification = enabled;
        }

        public boolean isDefaultNotificationEnabled() {
            return defaultNotification;
        }
    }
}
