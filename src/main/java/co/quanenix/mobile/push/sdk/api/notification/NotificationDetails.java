package co.quanenix.mobile.push.sdk.api.notification;

/**
 * A received push message as the SDK shows it: its texts, action, expandable part, sound,
 * vibration and lights settings and its MCE payload.
 */
public interface NotificationDetails {

    String getType();

    String getPayload();

    Action getAction();

    String getSubject();

    String getMessage();

    String getIconUrl();

    Expandable getExpandable();

    boolean isSensitive();

    boolean isHighPriority();

    Integer getSoundResourceId();

    boolean isVibrateEnabled();

    long[] getVibratePattern();

    boolean isLightsEnabled();

    int[] getLights();

    int getNumber();

    MceNotificationPayload getMceNotificationPayload();
}
