package com.ralnevan.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Times as the push servers take them: ISO 8601 in UTC, e.g. 2024-05-01T10:15:30.000Z. */
public final class ISO8601 {
    private ISO8601() {
    }

    private static SimpleDateFormat formatter() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String format(Date date) {
        return formatter().format(date);
    }

    public static String fromDate(Date date) {
        return format(date);
    }

    public static String a(Date date) {
        return format(date);
    }

    public static String fromCalendar(Calendar calendar) {
        return format(calendar.getTime());
    }

    public static Date parse(String text) throws ParseException {
        return formatter().parse(text);
    }

    public static Calendar toCalendar(String text) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(text));
        return calendar;
    }
}
