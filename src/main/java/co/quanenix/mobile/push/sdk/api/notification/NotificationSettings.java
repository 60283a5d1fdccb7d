/*
 * Declares the per-context operations for turning notifications and default notifications on or
 * off, reading those states, and setting a custom layout by resource ids.
 */
package co.quanenix.mobile.push.sdk.api.notification;

import android.content.Context;

public interface NotificationSettings {

	void setNotificationsEnabled(Context context, boolean enabled);

	void initNotificationDefaults(Context context);

	boolean isNotificationEnabled(Context context);

	boolean isDefaultNotificationsEnabled(Context context);

	void enableDefaultNotification(Context context, boolean enabled);

	void disableNotification(Context context);

	NotificationsPreference getNotificationsPreference();

	/**
	 * The image view ids are varargs, so callers may pass none.
	 */
	void setCustomNotificationLayout(Context context, String layoutName, int contentViewID, int contentViewTitleID, int contentViewTextID, int... contentViewImageID);

}
