/*
 * Turns chat timestamps and durations into display strings, and compares timestamps by calendar
 * day, month and year. Formatters built from string-resource patterns are created on first use and
 * cached in static fields. Later calls reuse them until clearCachedFormats sets every field back
 * to null. formatRelative picks a cached formatter by comparing a timestamp with the current time.
 * formatDayLabel and formatDateString go through formatCalendarDay, which returns a today or
 * tomorrow label before falling back to a date pattern.
 */
package analytics.events2;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import brinoria.r960c017c.m21339b33.k95b3d496.R;

/**
 * Class with useful date format definitions
 */
public class ChatDateFormatter {

    /**
     * Each field is filled by its matching getter below; null means not built yet or reset by
     * clearCachedFormats.
     */
    private static SimpleDateFormat todayFormat;
    private static SimpleDateFormat thisYearShortFormat;
    private static SimpleDateFormat thisYearLongFormat;
    private static SimpleDateFormat otherYearFormat;
    private static SimpleDateFormat calendarDayFormat;
    private static SimpleDateFormat timeSlotFormat;
    private static SimpleDateFormat dateTimeFormat;

    private static Date toDate(long millis) {
        return new Date(millis);
    }

    //sample output 03:38
    public static String formatDuration(int duration) {
        // Duration is taken as whole seconds, e.g. 218 gives mins 3 and sec 38, so "03:38"; zero
        // or negative input gives "00:00", and minutes are padded to at least two digits but never
        // cut, so 6000 gives "100:00".
        String durationStr;

        if (duration > 0) {
            int mins = duration / 60;
            // For positive input this is the remainder of division by 60, so it always falls in
            // 0..59; abs only flips the sign of the reversed subtraction.
            int sec = Math.abs((mins * 60) - duration);
            StringBuilder formattedTime = new StringBuilder();

            if (mins < 10) {
                formattedTime.append("0");
            }

            formattedTime.append(mins)
                    .append(":");

            if (sec < 10) {
                formattedTime.append("0");
            }

            formattedTime.append(sec);
            durationStr = formattedTime.toString();
        } else {
            durationStr = "00:00";
        }
        return durationStr;
    }

    /**
     * The today format is the default and is replaced only when the timestamp falls on another
     * calendar day than now. In another year the other-year format wins regardless of includeYear;
     * in the same year, includeYear picks the long format over the short one.
     */
    public static String formatRelative(Context context, long millis, boolean includeYear) {
        long nowMillis = currentGmtMillis();
        SimpleDateFormat formatter = getTodayFormat(context);

        if(isDifferentDay(millis, nowMillis)){
            if(isDifferentYear(millis, nowMillis)){
                formatter = getOtherYearFormat(context);
            }else if(includeYear){
                formatter = getThisYearLongFormat(context);
            }else{
                formatter = getThisYearShortFormat(context);
            }
        }

        // The cached formatter is shared, so its zone is set again on every call to follow the
        // device's current default zone.
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(new Date(millis));
     }


     /**
      * Null date gives ""; any exception while building the label is logged and also gives "", as
      * does a missing calendar-day formatter.
      */
     private static String formatCalendarDay(Context context, Date date){
        if(date == null) {
            return "";
        }
        try{
            Calendar messageCal = Calendar.getInstance();
            messageCal.setTime(date);

             // Today and tomorrow are checked before the pattern so those two days get the
             // localized words instead of a formatted date.
             if(isSameDay(messageCal, Calendar.getInstance()))
                return context.getString(R.string.freshchat_calendar_today);

             if(isTomorrow(messageCal))
                return context.getString(R.string.freshchat_calendar_tomorrow);

            SimpleDateFormat formatter = getCalendarDayFormat(context);
            if(formatter != null) {
                return formatter.format(date);
            }

        } catch(Exception e) {
           ErrorLogger.logException(e);
        }
        return "";
     }

     /**
      * Compares day of month, month and year as each calendar reads them in its own time zone, so
      * the time of day is ignored.
      */
     public static boolean isSameDay(Calendar cal1, Calendar cal2){
        return ((cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)));
     }

    /**
     * returns the day of the week(e.g: Monday, Tuesday)
     */
    public static String getDayOfWeek(String timeZone) {
        // Returns the English weekday name for the current moment in the given zone, or "" if
        // anything throws; Java maps an unknown zone ID to GMT rather than failing.
        String day = "";
        try {
            long timestampInMillis = ChatDateFormatter.currentGmtMillis();
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", new Locale("EN"));
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            day = dateFormat.format(ChatDateFormatter.toDate(timestampInMillis));
        } catch(Exception e) {
            ErrorLogger.logException(e);
        }
        return day;
    }

    /**
     * Midnight is rebuilt from the current date fields in the given zone, then subtracted from
     * now, e.g. 01:30:15 local time gives 5415 seconds.
     */
    public static long getSecondsSinceStartOfDay(String timeZone) {
        long timestampInMillis = ChatDateFormatter.currentGmtMillis();
        Calendar mainCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        int date = mainCalendar.get(Calendar.DATE);
        int month = mainCalendar.get(Calendar.MONTH);
        // The time-of-day fields, milliseconds included, are reset to midnight here.
        mainCalendar.set(mainCalendar.get(Calendar.YEAR), month, date, 0, 0, 0);
        mainCalendar.set(Calendar.MILLISECOND, 0);

        long midnightTimeInMillis = mainCalendar.getTimeInMillis();
        return (timestampInMillis - midnightTimeInMillis) / 1000;
    }

    /**
     * Fixed pattern that serves as the shared fallback for the four message-time getters, so after
     * a failure those fields hold this same instance.
     */
    private static SimpleDateFormat getDefaultFormat(Context context){
        if(dateTimeFormat == null){
            try{
                dateTimeFormat = new SimpleDateFormat("dd MMM yyyy',' hh:mm a", LocaleUtils.getLocale(context));
            } catch(Exception e){
                Log.e("FRESHCHAT", "Error parsing date format template in getDateFormatDefault()");
            }
        }
        return dateTimeFormat;
    }

    private static SimpleDateFormat getOtherYearFormat(Context context){
        if(otherYearFormat == null){
            try{
                // An invalid pattern in the resource throws here and sends the getter to the fixed
                // default pattern instead.
                otherYearFormat = new SimpleDateFormat(context.getString(R.string.freshchat_chat_message_time_other_year), LocaleUtils.getLocale(context));
            } catch(Exception e){
                Log.e("FRESHCHAT", "Error parsing date format template in getDateFormatForOtherYear(), using fallback template dd MMM yyyy',' hh:mm a");
                otherYearFormat = getDefaultFormat(context);
            }
        }
        return otherYearFormat;
    }

    private static SimpleDateFormat getTodayFormat(Context context){
        if(todayFormat == null){
            try{
                // Same lazy build and fallback as the other-year getter, for timestamps on the
                // current day.
                todayFormat = new SimpleDateFormat(context.getString(R.string.freshchat_chat_message_time_today), LocaleUtils.getLocale(context));
            } catch(Exception e){
                Log.e("FRESHCHAT", "Error parsing date format template in getDateFormatForToday(), using fallback template dd MMM yyyy',' hh:mm a");
                todayFormat = getDefaultFormat(context);
            }
        }
        return todayFormat;
    }

    private static SimpleDateFormat getThisYearShortFormat(Context context){
         if(thisYearShortFormat == null){
            try{
                // Same lazy build and fallback, for earlier days of this year when the year is
                // left out.
                thisYearShortFormat = new SimpleDateFormat(context.getString(R.string.freshchat_chat_message_time_this_year_short), LocaleUtils.getLocale(context));
            } catch(Exception e){
                Log.e("FRESHCHAT", "Error parsing date format template in getDateFormatForThisYearShort(), using fallback template dd MMM yyyy',' hh:mm a");
                thisYearShortFormat= getDefaultFormat(context);
            }
        }
        return thisYearShortFormat;
    }

    private static SimpleDateFormat getThisYearLongFormat(Context context){
        if(thisYearLongFormat == null){
            try{
                // Same lazy build and fallback, for earlier days of this year when the year is
                // shown.
                thisYearLongFormat = new SimpleDateFormat(context.getString(R.string.freshchat_chat_message_time_this_year_long), LocaleUtils.getLocale(context));
            } catch(Exception e){
                Log.e("FRESHCHAT", "Error parsing date format template in getDateFormatForThisYearLong(), using fallback template dd MMM yyyy',' hh:mm a");
                thisYearLongFormat = getDefaultFormat(context);
            }
        }
        return thisYearLongFormat;
    }

    /**
     * Adding one day of year rolls over month and year boundaries, so on the last day of December
     * the check targets the first of January of the next year.
     */
    public static boolean isTomorrow(Calendar messageCal){
        Calendar tomorrowCal = Calendar.getInstance();
        tomorrowCal.add(Calendar.DAY_OF_YEAR, 1);

        return isSameDay(messageCal, tomorrowCal);
    }

    /**
     * Two-level fallback: resource pattern first, then a fixed hh:mm a pattern; if both fail the
     * field stays null, which formatTimeSlot checks before use.
     */
    private static SimpleDateFormat getTimeSlotFormat(Context context){
        if(timeSlotFormat == null){
            try{
                timeSlotFormat = new SimpleDateFormat(context.getString(R.string.freshchat_chat_calendar_timeslot_format), LocaleUtils.getLocale(context));
            } catch(Exception e){
                Log.e("FRESHCHAT", "Error parsing time format template in getTimeFormatForCalendarTime(), using fallback template hh:mm a");
                try{
                    timeSlotFormat = new SimpleDateFormat("hh:mm a", LocaleUtils.getLocale(context));
                } catch(Exception ex){
                    Logger.e("FRESHCHAT", "Error parsing default calendar time slot template format in getTimeFormatForCalendarTime()");
                }
            }
        }
        return timeSlotFormat;
    }

    /**
     * Same two-level fallback with a weekday and date pattern; a null result makes
     * formatCalendarDay return "".
     */
    private static SimpleDateFormat getCalendarDayFormat(Context context){
        if(calendarDayFormat == null) {
            try{
                calendarDayFormat = new SimpleDateFormat(context.getString(R.string.freshchat_chat_calendar_date_format), LocaleUtils.getLocale(context));
            } catch(Exception e){
                Log.e("FRESHCHAT", "Error parsing date format template in getDateFormatForCalendarDay(), using fallback template EEEE',' dd MMM yyyy");
                try{
                    calendarDayFormat = new SimpleDateFormat("EEEE',' dd MMM yyyy", LocaleUtils.getLocale(context));
                } catch(Exception ex){
                    Logger.e("FRESHCHAT", "Error parsing default calendar template format in getDateFormatForCalendarDay()");
                }
            }
        }
        return calendarDayFormat;
    }


    /**
     * Uses the default locale and returns null if formatting throws.
     */
    public static String formatIsoDate(Calendar cal){
        try{
             SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd");
            return outputFormatter.format(cal.getTime());
        } catch(Exception e){
            ErrorLogger.logException(e);
        }
        return null;
    }

    /**
     * Relative format with the year shown for earlier days of the current year.
     */
    public static String formatTimestamp(Context context, long created) {
        return formatRelative(context, created, true);
    }

    /**
     * Both timestamps are read in the default zone, so 23:59 and 00:01 of the next day count as
     * different days though only minutes apart.
     */
    public static boolean isDifferentDay(long message_timestamp, long timestamp) {
        Calendar msg_calendar = Calendar.getInstance();
        msg_calendar.setTimeInMillis(message_timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return !(msg_calendar.get(Calendar.DATE) == calendar.get(Calendar.DATE) &&
                msg_calendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                msg_calendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR));
    }

    /**
     * Null context or a non-positive timestamp gives null; otherwise the full date and time are
     * shown in the default zone.
     */
    public static String formatFullDateTime(Context context, long timestamp){
         if(context != null && timestamp > 0){
             SimpleDateFormat formatter = getDefaultFormat(context);
             formatter.setTimeZone(TimeZone.getDefault());
             return formatter.format(new Date(timestamp));
         }
         return null;
    }

    /**
     * The year is compared too, so the same month in different years counts as different.
     */
    public static boolean isDifferentMonth(long message_timestamp, long timestamp) {
        Calendar msg_calendar = Calendar.getInstance();
        msg_calendar.setTimeInMillis(message_timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return !(msg_calendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                msg_calendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR));
    }

    /**
     * Gives "" when neither the resource nor the fallback pattern could be built.
     */
    public static String formatTimeSlot(Context context, long timestamp){
        SimpleDateFormat formatter = ChatDateFormatter.getTimeSlotFormat(context);
        if(formatter != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);
            return formatter.format(cal.getTime());
        }
        return "";
    }

    /**
     * Only the year field in the default zone is compared, so the last day of December and the
     * first day of January are different years.
     */
    public static boolean isDifferentYear(long message_timestamp, long timestamp) {
        Calendar msg_calendar = Calendar.getInstance();
        msg_calendar.setTimeInMillis(message_timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return !(msg_calendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR));
    }

    /**
     * Zero or negative timestamps give "" without building a label.
     */
    public static String formatDayLabel(Context context, long timestamp){
        if(timestamp > 0)
            return ChatDateFormatter.formatCalendarDay(context, toDate(timestamp));
        return "";
    }

    /**
     * The next getter call rebuilds each formatter from the resources and locale current at that
     * time.
     */
    public static void clearCachedFormats(){
        dateTimeFormat = null;
        todayFormat = null;
        thisYearShortFormat = null;
        thisYearLongFormat = null;
        otherYearFormat = null;
        calendarDayFormat = null;
        timeSlotFormat = null;
    }

    /**
     * Epoch milliseconds do not depend on the zone, so the GMT calendar yields the current
     * instant; any failure is rethrown unchecked.
     */
    public static long currentGmtMillis() {
        try {
            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            return calendar.getTimeInMillis();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Expects yyyy-MM-dd input; null input or a parse failure gives "", the failure being logged.
     */
    public static String formatDateString(Context context, String dateString){
        if(dateString != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocale(context));
                Date date = sdf.parse(dateString);
                return formatCalendarDay(context, date);
            } catch (ParseException e) {
                ErrorLogger.logException(e);
            }
        }
        return "";
    }
}
