package co.ralbevio.mobile.push.sdk.notification;

import co.quanenix.mobile.push.sdk.api.notification.Action;
import co.quanenix.mobile.push.sdk.api.notification.Expandable;
import co.quanenix.mobile.push.sdk.api.notification.MceNotificationPayload;
import co.quanenix.mobile.push.sdk.api.notification.NotificationDetails;

/**
 * A push message's details as AlertProcessor parsed them.
 */
class NotificationDetailsImpl implements NotificationDetails {
    private final String type;
    private final String payload;
    private final Action action;
    private final String subject;
    private final String message;
    private final String icon;
    private final Expandable expandable;
    private final boolean sensitive;
    private final boolean isPrivate;
    private final boolean soundEnabled;
    private final Integer sound;
    private final boolean vibrateEnabled;
    private final long[] vibratePattern;
    private final boolean lightsEnabled;
    private final int[] lights;
    private final int badge;
    private final MceNotificationPayload mceNotificationPayload;

    NotificationDetailsImpl(String type, String payload, Action action, String subject, String message, String icon,
                            Expandable expandable, boolean sensitive, boolean isPrivate, boolean soundEnabled, Integer sound,
                            boolean vibrateEnabled, long[] vibratePattern, boolean lightsEnabled, int[] lights, int badge,
                            MceNotificationPayload mceNotificationPayload) {
        this.type = type;
        this.payload = payload;
        this.action = action;
        this.subject = subject;
        this.message = message;
        this.icon = icon;
        this.expandable = expandable;
        this.sensitive = sensitive;
        this.isPrivate = isPrivate;
        this.soundEnabled = soundEnabled;
        this.sound = sound;
        this.vibrateEnabled = vibrateEnabled;
        this.vibratePattern = vibratePattern;
        this.lightsEnabled = lightsEnabled;
        this.lights = lights;
        this.badge = badge;
        this.mceNotificationPayload = mceNotificationPayload;
    }

    @Override public String getType() { return type; }
    @Override public String getPayload() { return payload; }
    @Override public Action getAction() { return action; }
    @Override public String getSubject() { return subject; }
    @Override public String getMessage() { return message; }
    @Override public String getIconUrl() { return icon; }
    @Override public Expandable getExpandable() { return expandable; }
    @Override public boolean isSensitive() { return sensitive; }
    /** A private message is shown at high priority. */
    @Override public boolean isHighPriority() { return isPrivate; }
    /** The sound resource, or null for the default sound when sound is on. */
    @Override public Integer getSoundResourceId() { return soundEnabled ? sound : null; }
    @Override public boolean isVibrateEnabled() { return vibrateEnabled; }
    @Override public long[] getVibratePattern() { return vibratePattern; }
    @Override public boolean isLightsEnabled() { return lightsEnabled; }
    @Override public int[] getLights() { return lights; }
    @Override public int getNumber() { return badge; }
    @Override public MceNotificationPayload getMceNotificationPayload() { return mceNotificationPayload; }
}
