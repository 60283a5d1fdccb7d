package co.quanenix.mobile.push.sdk.api.notification;

import java.util.HashMap;
import java.util.Map;

/**
 * The notification kinds registered by message type; a type with none gets the default notification.
 */
public class NotificationTypes {
    private static final Map<String, NotificationType> TYPES = new HashMap<>();

    public static synchronized NotificationType getNotificationType(String type) {
        return TYPES.get(type);
    }
}
