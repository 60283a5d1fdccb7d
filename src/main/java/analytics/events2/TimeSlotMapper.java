/*
 * Turns a calendar's free time ranges into meeting slots in a given time zone, grouped by date key
 * and then by part of day. buildSlotMap walks each range, and addSlotsForRange steps through it in
 * meeting-length steps starting from a quarter-hour boundary. addSlot files each slot start under
 * its date string and the part of day given by its hour. The result is a TreeMap, so date keys
 * come out in string order.
 */
package analytics.events2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;


import app.message.model.TimeRange;
import app.message.model.CalendarData;

public class TimeSlotMapper {
    public static Map<String, CalendarData> buildSlotMap(TimeZone timeZone, CalendarData calendardata) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        Map<String, CalendarData> treemap = new TreeMap<String, CalendarData>();
        // A null or empty slot list yields an empty map rather than an error.
        List<TimeRange> list = calendardata.getCalendarTimeSlots();
        if (CollectionUtils.isNotEmpty(list)) {
            TimeRange timerange;
            for (Iterator<TimeRange> iter = list.iterator(); iter.hasNext(); ) {
                timerange = iter.next();
                // Every range shares the same map, so slots from different ranges that fall on the
                // same date merge into one CalendarData.
                addSlotsForRange(timerange, timeZone, calendardata.getMeetingLength(), treemap);
            }
        }
        return treemap;
    }

    private static void roundUpToQuarterHour(Calendar calendar) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (calendar != null) {
            long timeInMillis = calendar.getTimeInMillis();
            // Rounding works on epoch milliseconds: for example, a start remainder of 7.5 minutes
            // past a quarter, such as 10:07:30, gets 7.5 minutes added and becomes 10:15:00.
            long remainder = timeInMillis % TimeUnit.MINUTES.toMillis(15);
            // An exact boundary, with remainder 0, is left alone; a negative remainder, which
            // Java's % gives for times before 1970, is not rounded either.
            if (remainder > 0L) {
                calendar.setTimeInMillis(timeInMillis + (TimeUnit.MINUTES.toMillis(15) - remainder));
            }
        }
    }

    private static void addSlot(Map<String, CalendarData> map, Calendar calendar, long proceed) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // A null date key drops the slot entirely.
        String dateKey = ChatDateFormatter.formatIsoDate(calendar);
        if (dateKey != null) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // The second argument is the slot's absolute end time in milliseconds, not its
            // duration.
            CalendarData.DateRange dateRange = new CalendarData.DateRange(calendar.getTimeInMillis(), proceed);
            CalendarData data = map.get(dateKey);
            if (data == null) {
                data = new CalendarData(dateKey);
            }
            // If the hour maps to no part of day, the slot is not listed, but the date entry is
            // still stored by the put below.
            CalendarData.MeetingType meetingType = CalendarData.MeetingType.getPartOfDay(hour);
            if (meetingType != null) {
                List<CalendarData.DateRange> daylist = (List) data.getTimeSlotsMap().get(meetingType);
                if (daylist == null) {
                    daylist = new ArrayList<CalendarData.DateRange>();
                }
                daylist.add(dateRange);
                data.getTimeSlotsMap().put(meetingType, daylist);
            }
            map.put(dateKey, data);
        }
    }

    private static void addSlotsForRange(TimeRange timeRange, TimeZone timeZone, int meetingLength, Map<String, CalendarData> map) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // Only the start is rounded; the end of the range is used exactly as given.
        Calendar openCal = CalendarUtils.toCalendar(timeZone, timeRange.getFrom());
        roundUpToQuarterHour(openCal);
        Calendar openCal2 = CalendarUtils.toCalendar(timeZone, timeRange.getTo());
        // meetingLength is in seconds; for example, 1800 becomes 1,800,000 ms.
        long proceed = TimeUnit.SECONDS.toMillis((long) meetingLength);
        while (true) {
            long slotEnd = openCal.getTimeInMillis() + proceed;
            // A slot is kept only if it ends at or before the range end. For example, from 9:05 to
            // 10:00 with 1800 seconds: the start rounds to 9:15, the 9:15–9:45 slot is added, and
            // then the 9:45 start would end at 10:15, so the loop stops.
            if (slotEnd > openCal2.getTimeInMillis()) {
                return;
            }
            // addSlot copies the start millis into a DateRange before the calendar is advanced, so
            // mutating openCal afterwards does not change stored slots.
            addSlot(map, openCal, slotEnd);
            CalendarUtils.addSeconds(openCal, meetingLength);
        }
    }
}
