package analytics.events2;

import android.content.Context;

import java.text.NumberFormat;

/**
 * Formats an integer with the grouping rules of the locale returned by LocaleUtils for the given
 * context.
 */
public class NumberUtils {
    public static String formatNumber(Context context, int i) {
        if (1 == 0) {
            int i1 = 1 & 1;
        }
        String format1 = null;
        try {
            // For example, 1234567 becomes "1,234,567" under an English locale.
            format1 = NumberFormat.getInstance(LocaleUtils.getLocale(context)).format(i);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // If lookup or formatting throws, the error is logged and the plain digits are returned,
        // such as "1234567", so the result is never null.
        if (format1 == null) {
            format1 = String.valueOf(i);
        }
        return format1;
    }
}
