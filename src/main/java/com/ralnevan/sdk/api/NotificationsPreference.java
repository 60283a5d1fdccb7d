package com.ralnevan.sdk.api;

import android.content.Context;
import android.content.Intent;

import com.ralnevan.sdk.Preferences;

/**
 * Use this class to configurate notification attributes
 *
 */
public class NotificationsPreference
{
    /**
     * Do not allow to initiate this class
     */
    private NotificationsPreference()
    {
    }

    /**
     * Define a new icon to be displayed in the OS notification center
     *
     * @param context  the current context
     * @param iconResID the resource id of the new icon, or null to remove the custom icon
     */
    public static void setNotificationIcon(Context context, Integer iconResID)
    {
        // Null removes the key, so getNotificationIcon falls back to the system default app icon
        // instead of a stored value.
        if (iconResID == null)
        {
            Preferences.remove(context, "NOTIF_ICON");
        } else
        {
            Preferences.putInt(context, "NOTIF_ICON", iconResID);
        }
    }

    /**
     * setNotificationIcon, as the app calls it.
     */
    public static void a(Context context, Integer iconResID)
    {
        setNotificationIcon(context, iconResID);
    }

    /**
     * @param context  the current context
     * @return true if new notifications are configured to play sound, otherwise false
     */
    public static boolean isSoundEnabled(Context context)
    {
        return Preferences.getBoolean(context, "SOUND_ENABLED", false);
    }

    /**
     * @param context  the current context
     * @return return the ringtone resource ID of the sound that's played when a new notification arrives.
     * Or will return NULL if there is no specific sound that has been defined
     */
    public static Integer getNotificationSound(Context context)
    {
        // -1 marks "no sound set" and is returned as null, so a stored -1 cannot be told apart
        // from an absent value.
        int result = Preferences.getInt(context, "NOTIF_SOUND", -1);
        return result == -1 ? null : result;
    }

    /**
     * @param context  the current context
     * @return true if new notifications trigger the device to vibrate, otherwise
     * false
     */
    public static boolean isVibrateEnabled(Context context)
    {
        return Preferences.getBoolean(context, "VIBRATE_ENABLED", false);
    }

    /**
     * Vibration pattern that's fired when a new notification arrive,
     * or null if no pattern is stored
     */
    public static long[] getVibratePattern(Context context)
    {
        String vibratePattern = Preferences.getString(context, "VIBRATE_PATTERN", "");
        long[] result = null;

        // The empty default means nothing is stored, and the result is then null rather than an
        // empty array.
        if (!vibratePattern.equals(""))
        {
            // Values are comma separated, e.g. "0,200,100" gives {0, 200, 100}. Integer.parseInt
            // does not trim, so " 200" throws NumberFormatException.
            String[] split = vibratePattern.split(",");
            result = new long[split.length];
            for (int i = 0; i < split.length; i++)
            {
                result[i] = Integer.parseInt(split[i]);
            }
        }
        return result;
    }

    /**
     * @param context  the current context
     * @return return the drawable resource ID of the small icon that's shown in the notification
     */
    public static int getNotificationIcon(Context context)
    {
        return Preferences.getInt(context, "NOTIF_ICON", android.R.drawable.sym_def_app_icon);
    }

    /**
     * @return return true if the notifications LEDs are lightened, otherwise
     * false
     */
    public static boolean isLightsEnabled(Context context)
    {
        return Preferences.getBoolean(context, "LIGHTS_ENABLED", false);
    }

    /**
     * Pattern to be displayed by the Notification Lights of the new notification
     *
     * @return the stored light values, or null if no pattern is stored
     */
    public static int[] getLightsPattern(Context context)
    {
        String lightsPattern = Preferences.getString(context, "LIGHTS_PREF", "");
        int[] result = null;

        if (!lightsPattern.equals(""))
        {
            // Same format as the vibrate pattern, e.g. "1,2,3" gives {1, 2, 3}. Any non-integer
            // part throws NumberFormatException.
            String[] split = lightsPattern.split(",");
            result = new int[split.length];
            for (int i = 0; i < split.length; i++)
            {
                result[i] = Integer.parseInt(split[i]);
            }
        }
        return result;
    }

    /**
     * @param context  the current context
     * @return The flags configured for the notification
     */
    public static Integer getNotificationFlags(Context context)
    {
        // A default is always supplied, so the boxed result is never null.
        return Preferences.getInt(context, "NOTIF_FLAGS", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

}
