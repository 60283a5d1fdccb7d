package co.quanenix.mobile.push.sdk.api.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * A notification kind that builds its own notification for messages of its type.
 */
public interface NotificationType {
    Notification createNotification(Context context, Bundle messagePayload, NotificationDetails details, int icon, int flags, UUID uuid);
}
