package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Formats a message time for the conversation list.
 */
public class TimeFormatter {
    public static String formatTimestamp(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
