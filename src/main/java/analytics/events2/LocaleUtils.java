package analytics.events2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

/**
 * The locale that the SDK shows its texts in: the user's chosen one, else the device's.
 */
public class LocaleUtils {
    public static Locale getLocale(Context context) {
        String tag = context == null ? null : AppPreferences.getInstance(context).getLocale();
        return StringUtils.isNotEmpty(tag) ? Locale.forLanguageTag(tag) : Locale.getDefault();
    }

    public static Locale getDefaultLocale(Context context) {
        return Locale.getDefault();
    }

    public static int getTextDirection() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }

    /**
     * True when the locale changed since the last fetch, so the data in the old language must be
     * fetched again.
     */
    public static boolean isForceRefresh(Context context) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        String current = getLocale(context).toLanguageTag();
        String fetched = preferences.getLastFetchLocale();
        return fetched != null && !fetched.equals(current);
    }
}
