/*
 * Reads two values, an id under "xid" and an app key under "APP_KEY", from an older private
 * preferences file, returning null when either is absent; it only reads and never writes that
 * file.
 */
package co.evtavia.mobile.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import lib.broadcast.SharedPrefsUtils;
import app.strings.StringDecoder;

public class LegacyPrefs {

    private static final String RALNEVAN_2X_PREFS_NAME = "RALNEVAN_SDK_DATA";

    /**
     * Helps to get the legacy shared prefs.
     *
     * @param context Application context.
     * @return The legacy shared prefs.
     */
    private static SharedPreferences getSharedPref(final Context context) {
        return context.getSharedPreferences(
                StringDecoder.decode("3185"),
                Context.MODE_PRIVATE);
    }

    /**
     * Null is the default, so a caller can tell an id that was never stored from a stored one.
     */
    public static String getXid(final Context context) {
        return SharedPrefsUtils.getString(getSharedPref(context), "xid", null);
    }

    public static String getAppKey(final Context context) {
        return SharedPrefsUtils.getString(getSharedPref(context), "APP_KEY", null);
    }
}
