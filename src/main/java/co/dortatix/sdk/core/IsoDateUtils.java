/*
 * Formats and parses ISO-8601-style timestamps through one shared table of SimpleDateFormat
 * objects. Output uses the first pattern; parsing tries each pattern in order and keeps the first
 * match. Since these formatters hold mutable state, the methods using the table are synchronized.
 */
package co.dortatix.sdk.core;

import app.strings.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class IsoDateUtils {

    private static final SimpleDateFormat[] SUPPORTED_FORMATS = new SimpleDateFormat[]{
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", new Locale("en", "US")),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", new Locale("en", "US")),
            new SimpleDateFormat(StringDecoder.decryptStringChecked("4471"), new Locale("en", "US")),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", new Locale("en", "US")),
    };

    static {
        // Index 3 matches a literal Z instead of an offset, so pinning it to UTC keeps such
        // strings from being read in the device zone.
        SUPPORTED_FORMATS[2].setTimeZone(TimeZone.getTimeZone("UTC"));
        SUPPORTED_FORMATS[3].setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String toString(Calendar cal) {
        return toString(cal.getTime());
    }

    /**
     * Uses the default time zone. If formatting throws, the current time is formatted instead,
     * with a fixed epoch string as the last resort.
     */
    public static synchronized String toString(Date date) {
        if (date == null) {
            return "null";
        }
        try {
            return SUPPORTED_FORMATS[0].format(date);
        } catch (Throwable ignored) {
            Date dt = new Date(System.currentTimeMillis());
            try {
                return SUPPORTED_FORMATS[0].format(dt);
            } catch (Throwable ignored2) {
                return "1970-01-01T00:00:00.000-0000"; // never ever
            }
        }
    }

    public static Date parseDate(String str) throws ParseException {
        if (str == null || str.isEmpty()) {
            return null;
        }
        return toCalendar(str).getTime();
    }

    /**
     * A string with seconds and a +hhmm offset but no fraction fails index 0 at the missing dot,
     * then matches index 1; if all fail, the last exception is rethrown.
     */
    public static synchronized Calendar toCalendar(String dateString) throws ParseException {
        ParseException lastExc = null;
        for (SimpleDateFormat format : SUPPORTED_FORMATS) {
            try {
                Date date = format.parse(dateString);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                return cal;
            } catch (ParseException e) {
                lastExc = e;
            }
        }
        throw lastExc;
    }

    public static String toDateString(Date date) {
        try {
            if (date != null) {
                return date.toString();
            }
            return "null";
        } catch (Throwable ignored) {
            return toString(date);
        }
    }
}
