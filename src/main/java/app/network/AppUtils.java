/*
 * Provides static helpers that read a boolean flag from the app cache, build a map of fixed
 * key-value data stamped with the current time in the America/Chicago zone, and test whether an
 * activity can still be used. The helpers share no state, so each call stands alone.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {
    private static final String TAG = "Utils";

    /**
     * A missing entry, a non-Boolean value or any cache failure yields false, because the failed
     * cast or lookup is caught and logged.
     */
    public static boolean isFeatureKillSwitch(String key, Context context) {
        boolean value = false;
        try {
            Boolean object = (Boolean) AppCache.getInstance(context).getValueOfAppCache(key);
            if (object != null) {
                value = object;
            }
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
        }
        return value;
    }
    public static HashMap<String, String> getAnalyticsDefaultData() {
        Date currentTime = new Date();
        HashMap<String, String> data = new HashMap<>();
        data.put("my.prop31", "COMMON");
        data.put("my.prop42", String.format("ReactNative:%s", "2421.0"));
        // The date and time fields are formatted from the same Date object, so they describe one
        // instant; for example, 06:30 UTC becomes 01:30:00 or 00:30:00 in Chicago depending on
        // daylight saving.
        data.put("my.prop69", getFormattedDateString(currentTime, "yyyy-MM-dd", "America/Chicago"));
        data.put("my.prop70", getFormattedDateString(currentTime, "HH:mm:ss", "America/Chicago"));
        data.put("my.eVar56", "SampleApp:Android");
        data.put("my.eVar57", Build.VERSION.RELEASE);
        data.put("my.prop26", BuildConfig.PROD ? "examplemobileprod" : "examplemobiledev");
        return data;
    }

    private static String getFormattedDateString(Date currentTime, String format, String timeZone) {
        // Locale.US keeps the digits ASCII whatever the device locale is. A new formatter is
        // created on each call because SimpleDateFormat is not thread-safe and must not be shared.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
        return formatter.format(currentTime);
    }

    /**
     * A null activity counts as unusable, so callers need only one check before doing UI work.
     */
    public static boolean isActivityFinishingOrDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
