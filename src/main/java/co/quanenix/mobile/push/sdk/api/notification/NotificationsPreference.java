package co.quanenix.mobile.push.sdk.api.notification;

import android.content.Context;

/**
 * The app's notification preferences: sound, vibration, icons, lights, flags and channel.
 */
public interface NotificationsPreference {

    void setSoundEnabled(Context context, Boolean soundEnabled);

    boolean isSoundEnabled(Context context);

    void setSound(Context context, Integer d);

    Integer getSound(Context context);

    void setVibrateEnabled(Context context, Boolean vibrate);

    boolean isVibrateEnabled(Context context);

    void setVibrationPattern(Context context, long[] ll);

    long[] getVibrationPattern(Context context);

    void setIcon(Context context, Integer iconId);

    int getIcon(Context context);

    void setLargeIcon(Context context, Integer largeIconId);

    int getLargeIcon(Context context);

    void setLightsEnabled(Context context, Boolean enableLights);

    boolean isLightsEnabled(Context context);

    void setLights(Context context, int[] ll);

    int[] getLights(Context context);

    void addFlags(Context context, Integer flags);

    Integer getFlags(Context context);

    void setGroupByAttribution(Context context, boolean groupByAttribution);

    void setNotificationChannelId(Context context, String channelId);

    String getNotificationChannelId(Context context);

    void setIconColor(Context context, Integer color);

    Integer getIconColor(Context context);
}
