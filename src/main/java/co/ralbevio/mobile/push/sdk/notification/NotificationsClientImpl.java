package co.ralbevio.mobile.push.sdk.notification;

import android.content.Context;

import co.quanenix.mobile.push.sdk.api.notification.NotificationSettings;
import co.quanenix.mobile.push.sdk.api.notification.NotificationsPreference;

/**
 * The SDK's notifications client: whether notifications are shown at all and whether the SDK
 * shows its own (default) notification for a message, the app's preferences and custom layouts.
 */
public class NotificationsClientImpl implements NotificationSettings {

    private final NotificationsPreference notificationsPreference =
            new co.ralbevio.mobile.push.sdk.notification.NotificationSettings();

    @Override
    public void setNotificationsEnabled(Context context, boolean enabled) {
        NotificationPreferences.setNotificationEnabled(context, enabled);
    }

    @Override
    public void initNotificationDefaults(Context context) {
        NotificationPreferences.setNotificationEnabled(context, true);
        NotificationPreferences.setDefaultNotificationEnabled(context, true);
    }

    @Override
    public boolean isNotificationEnabled(Context context) {
        return NotificationPreferences.isNotificationEnabled(context);
    }

    @Override
    public boolean isDefaultNotificationsEnabled(Context context) {
        return NotificationPreferences.isDefaultNotificationEnabled(context);
    }

    @Override
    public void enableDefaultNotification(Context context, boolean enabled) {
        NotificationPreferences.setDefaultNotificationEnabled(context, enabled);
    }

    @Override
    public void disableNotification(Context context) {
        NotificationPreferences.setNotificationEnabled(context, false);
    }

    @Override
    public NotificationsPreference getNotificationsPreference() {
        return notificationsPreference;
    }

    @Override
    public void setCustomNotificationLayout(Context context, String layoutName, int contentViewID, int contentViewTitleID, int contentViewTextID, int... contentViewImageID) {
        NotificationUtils.setCustomLayout(context, layoutName, contentViewID, contentViewTextID,
                contentViewImageID.length > 0 ? contentViewImageID[0] : 0, new int[0], new boolean[0]);
    }
}
