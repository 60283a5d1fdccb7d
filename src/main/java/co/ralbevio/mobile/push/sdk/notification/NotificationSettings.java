/*
 * Implements NotificationsPreference by keeping each notification option in SharedPrefs: sound,
 * vibration, lights, small and large icons, icon color and intent flags. The channel id and
 * group-by-attribution are handed off to NotificationPreferences. The nullable setters share one
 * pattern: null removes the key so the getter's default applies again, and any other value is
 * stored. The vibration and lights arrays are stored as joined strings and parsed back into
 * numbers when read.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.content.Context;
import android.content.Intent;

import co.quanenix.mobile.push.sdk.api.notification.NotificationsPreference;
import co.evtavia.mobile.push.sdk.SharedPrefs;

import app.strings.StringDecoder;

public class NotificationSettings implements NotificationsPreference {
    private static final String LIGHTS_PREF = StringDecoder.decryptStringChecked("4377");
    private static final String NOTIF_FLAGS = "NOTIF_FLAGS";
    private static final String NOTIF_SOUND = StringDecoder.decryptStringChecked("4378");
    private static final String SOUND_ENABLED = "SOUND_ENABLED";
    private static final String VIBRATE_ENABLED = "VIBRATE_ENABLED";
    private static final String VIBRATE_PATTERN = "VIBRATE_PATTERN";
    private static final String LIGHTS_ENABLED = "LIGHTS_ENABLED";
    private static final String NOTIF_ICON = "NOTIF_ICON";
    private static final String NOTIF_LARGE_ICON = "NOTIF_LARGE_ICON";
    private static final String NOTIF_ICON_BG_COLOR = "NOTIF_ICON_BG_COLOR";

    @Override
    public void setSoundEnabled(Context context, Boolean soundEnabled) {
        if(null == soundEnabled) {
            SharedPrefs.remove(context, SOUND_ENABLED);
        } else {
            SharedPrefs.setBoolean(context, SOUND_ENABLED, soundEnabled);
        }
    }

    @Override
    public boolean isSoundEnabled(Context context) {
        // Sound counts as off until it is enabled.
        return SharedPrefs.getBoolean(context, SOUND_ENABLED, false);
    }

    @Override
    public void setSound(Context context, Integer d) {
        if(d == null) {
            SharedPrefs.remove(context, "NOTIF_SOUND");
        } else {
            SharedPrefs.setInt(context, "NOTIF_SOUND", d);
        }
    }

    @Override
    public Integer getSound(Context context) {
        Integer result = null;
        // -1 marks "nothing stored" and maps back to null, so a stored sound id of -1 also reads
        // back as null.
        int d = SharedPrefs.getInt(context, "NOTIF_SOUND", -1);
        if(-1 != d) {
            result = d;
        }
        return result;
    }

    @Override
    public void setVibrateEnabled(Context context, Boolean vibrate) {
        if(null == vibrate) {
            SharedPrefs.remove(context, VIBRATE_ENABLED);
        } else {
            SharedPrefs.setBoolean(context, VIBRATE_ENABLED, vibrate);
        }
    }

    @Override
    public boolean isVibrateEnabled(Context context) {
        return SharedPrefs.getBoolean(context, VIBRATE_ENABLED, false);
    }

    @Override
    public void setVibrationPattern(Context context, long[] ll) {
        if(null == ll) {
            SharedPrefs.remove(context, "VIBRATE_PATTERN");
        } else {
            // s is both the starting text and the marker for "nothing appended". An empty array
            // leaves initV equal to s, so nothing is written and the earlier pattern stays. An
            // array of {0, 500, 250} stores s followed by "0,500,250".
            String s = StringDecoder.decryptStringChecked("4384");
            String initV = s;
            for(int i = 0; i < ll.length; i ++) {

                if(i != 0) {
                    initV += ",";
                }
                initV += ll[i];
            }
            if (!initV.equals(s)) {
                SharedPrefs.setString(context, VIBRATE_PATTERN, initV);
            }
        }
    }

    @Override
    public long[] getVibrationPattern(Context context) {
        long[] result = null;
        String vibratePatternString = SharedPrefs.getString(
            context,
            VIBRATE_PATTERN,
            ""
        );
        // A missing or empty value gives null. Each piece goes through Integer.parseInt and is
        // widened to long, so a non-numeric piece or one outside int range throws
        // NumberFormatException.
        if (!vibratePatternString.equals("")) {
            String[] vibratePatternStringSplit = vibratePatternString.split(StringDecoder.decryptStringChecked("4381"));

            result = new long[vibratePatternStringSplit.length];
            for (int i = 0; i < vibratePatternStringSplit.length; i++) {
                result[i] = Integer.parseInt(vibratePatternStringSplit[i]);
            }
        }
        return result;
    }

    @Override
    public void setIcon(Context context, Integer iconId) {
        if(null == iconId) {
            SharedPrefs.remove(context, NOTIF_ICON);
        } else {
            SharedPrefs.setInt(context, NOTIF_ICON, iconId);
        }
    }

    @Override
    public int getIcon(Context context) {
        // Defaults to the platform's default app icon.
        return SharedPrefs.getInt(context, NOTIF_ICON, android.R.drawable.sym_def_app_icon);
    }

    @Override
    public void setLargeIcon(Context context, Integer largeIconId) {
        if(null == largeIconId) {
            SharedPrefs.remove(context, NOTIF_LARGE_ICON);
        } else {
            SharedPrefs.setInt(context, NOTIF_LARGE_ICON, largeIconId);
        }
    }

    @Override
    public int getLargeIcon(Context context) {
        // -1 is returned when no large icon has been stored.
        return SharedPrefs.getInt(context, NOTIF_LARGE_ICON, -1);
    }

    @Override
    public void setLightsEnabled(Context context, Boolean enableLights) {
        if(null == enableLights) {
            SharedPrefs.remove(context, StringDecoder.decryptStringChecked("4383"));
        } else {
            SharedPrefs.setBoolean(context, StringDecoder.decryptStringChecked("4383"), enableLights);
        }
    }

    @Override
    public boolean isLightsEnabled(Context context) {
        // Lights count as off until they are enabled.
        return SharedPrefs.getBoolean(context, LIGHTS_ENABLED, false);
    }

    @Override
    public void setLights(Context context, int[] ll) {
        if(null == ll) {
            SharedPrefs.remove(context, "LIGHTS_PREF");
        } else {
            // The values are joined with commas, so {255, 1000, 500} becomes "255,1000,500". An
            // empty array gives an empty string, which is not written, so any earlier value is
            // kept.
            String str = "";
            for(int i = 0; i < ll.length; i ++) {
                if(i != 0) {
                    str += ",";
                }
                str += ll[i];
            }
            if (!str.equals("")) {
                SharedPrefs.setString(context, "LIGHTS_PREF", str);
            }
        }
    }

    @Override
    public int[] getLights(Context context) {
        int[] result = null;
        String s = StringDecoder.decryptStringChecked("4380");
        String initV = SharedPrefs.getString(
            context,
            "LIGHTS_PREF",
            s
        );

        // Only a stored value that differs from the default s is parsed. Otherwise the result is
        // null. For example, "255,1000,500" reads back as {255, 1000, 500}.
        if(!initV.equals(s)) {
            String[] initI = initV.split(",");
            result = new int[initI.length];
            for(int i = 0; i < initI.length; i ++) {
                result[i] = Integer.parseInt(initI[i]);
            }
        }
        return result;
    }

    @Override
    public void addFlags(Context context, Integer flags) {
        if (null == flags) {
            SharedPrefs.remove(context, NOTIF_FLAGS);
        } else {
            // FLAG_ACTIVITY_NEW_TASK is always OR-ed in before storing, so passing
            // FLAG_ACTIVITY_CLEAR_TOP alone stores both flags.
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
            SharedPrefs.setInt(context, NOTIF_FLAGS, flags);
        }
    }

    @Override
    public Integer getFlags(Context context) {
        // With nothing stored, the result is NEW_TASK combined with CLEAR_TOP.
        return SharedPrefs.getInt(context, StringDecoder.decryptStringChecked("4379"), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void setGroupByAttribution(Context context, boolean groupByAttribution) {
        // Goes through NotificationPreferences, which owns the storage for this option.
        NotificationPreferences.setGroupByAttribution(context, groupByAttribution);
    }

    @Override
    public void setNotificationChannelId(Context context, String channelId) {
        NotificationPreferences.setNotificationChannelId(context, channelId);
    }

    @Override
    public String getNotificationChannelId(Context context) {
        return NotificationPreferences.getNotificationChannelId(context);
    }

    @Override
    public void setIconColor(Context context, Integer color) {
        String key = StringDecoder.decryptStringChecked("4382");
        if (null == color) {
            SharedPrefs.remove(context, key);
        } else {
            SharedPrefs.setInt(context, key, color);
        }

    }

    @Override
    public Integer getIconColor(Context context) {
        // -1 is the default when no color has been stored.
        return SharedPrefs.getInt(context, NOTIF_ICON_BG_COLOR, -1);
    }
}
