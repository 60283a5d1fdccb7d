package com.belneza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The calendar's date arithmetic on java.util.Date, in the device's time zone. Months count from
 * 1 (January) and week days from 1 (Sunday) to 7 (Saturday). The one-letter methods are the forms
 * the app calls: a/b/d(date) give month, year and day, a(x, y) and b(x, y) whether x is before or
 * after y, a(text) and f(date) parse a yyyy-MM-dd date and give a date's milliseconds.
 */
public final class DateParser {
    private DateParser() {
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Date createDate(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, 0);
        return calendar.getTime();
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getWeekDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_WEEK);
    }

    public static Date plusDays(Date date, int days) {
        Calendar calendar = calendar(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date minusDays(Date date, int days) {
        return plusDays(date, -days);
    }

    public static Date plusMonths(Date date, int months) {
        Calendar calendar = calendar(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    public static boolean isBefore(Date date, Date other) {
        return date.before(other);
    }

    public static boolean isAfter(Date date, Date other) {
        return date.after(other);
    }

    public static boolean isSameDay(Date date, Date other) {
        return date != null && other != null && getDay(date) == getDay(other)
                && getMonth(date) == getMonth(other) && getYear(date) == getYear(other);
    }

    public static long getMillis(Date date) {
        return date.getTime();
    }

    /** The date the text gives in the format, or null when it does not parse. */
    public static Date parse(String text, String format) {
        try {
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /** A yyyy-MM-dd date (a longer timestamp is read by its date), or null. */
    public static Date newDateTime(String text) {
        return text == null ? null : parse(text.length() > 10 ? text.substring(0, 10) : text, "yyyy-MM-dd");
    }

    public static int a(Date date) {
        return getMonth(date);
    }

    public static int b(Date date) {
        return getYear(date);
    }

    public static int d(Date date) {
        return getDay(date);
    }

    public static boolean a(Date date, Date other) {
        return isBefore(date, other);
    }

    public static boolean b(Date date, Date other) {
        return isAfter(date, other);
    }

    public static Date a(String text) {
        return newDateTime(text);
    }

    public static long f(Date date) {
        return getMillis(date);
    }
}
