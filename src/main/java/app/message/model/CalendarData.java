package app.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import brinoria.r960c017c.m21339b33.k95b3d496.R;

/**
 * The free time of an agent's calendar that the user can book a meeting in: the open time ranges,
 * how long a meeting lasts (seconds) and, once mapped, the bookable slots by day (ISO date). A day
 * is held in the same form: its date and its slots by part of the day.
 */
public class CalendarData {
    private List<TimeRange> calendarTimeSlots;
    private int meetingLength;
    private int calendarType;
    private transient Map<String, CalendarData> processedCalendarDataMap;
    private transient String day;
    private transient Map<MeetingType, List<DateRange>> timeSlotsMap;

    public CalendarData() {
    }

    public CalendarData(String day) {
        this.day = day;
        this.timeSlotsMap = new EnumMap<>(MeetingType.class);
    }

    public List<TimeRange> getCalendarTimeSlots() {
        return calendarTimeSlots;
    }

    public int getMeetingLength() {
        return meetingLength;
    }

    public int getCalendarType() {
        return calendarType;
    }

    public Map<String, CalendarData> getProcessedCalendarDataMap() {
        return processedCalendarDataMap;
    }

    public void setProcessedCalendarDataMap(Map<String, CalendarData> processedCalendarDataMap) {
        this.processedCalendarDataMap = processedCalendarDataMap;
    }

    public String getDay() {
        return day;
    }

    public Map<MeetingType, List<DateRange>> getTimeSlotsMap() {
        return timeSlotsMap;
    }

    /**
     * The parts of a day that slots are grouped by, from the hour a slot starts at.
     */
    public enum MeetingType {
        MORNING(R.string.freshchat_calendar_morning),
        AFTERNOON(R.string.freshchat_calendar_afternoon),
        EVENING(R.string.freshchat_calendar_evening);

        private final int stringResId;

        MeetingType(int stringResId) {
            this.stringResId = stringResId;
        }

        public int getStringResId() {
            return stringResId;
        }

        /**
         * Mornings run to noon, afternoons to 17:00, evenings to midnight.
         */
        public static MeetingType getPartOfDay(int hour) {
            if (hour < 0 || hour > 23) {
                return null;
            }
            return hour < 12 ? MORNING : hour < 17 ? AFTERNOON : EVENING;
        }
    }

    /**
     * One bookable slot, from its start to its end (milliseconds); slots order by start.
     */
    public static class DateRange implements Comparable<DateRange>, Parcelable {
        private final long fromMillis;
        private final long toMillis;

        public DateRange(long fromMillis, long toMillis) {
            this.fromMillis = fromMillis;
            this.toMillis = toMillis;
        }

        protected DateRange(Parcel in) {
            fromMillis = in.readLong();
            toMillis = in.readLong();
        }

        public long getFromMillis() {
            return fromMillis;
        }

        public long getToMillis() {
            return toMillis;
        }

        @Override
        public int compareTo(DateRange other) {
            return Long.compare(fromMillis, other.fromMillis);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(fromMillis);
            dest.writeLong(toMillis);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DateRange> CREATOR = new Creator<DateRange>() {
            @Override
            public DateRange createFromParcel(Parcel source) {
                return new DateRange(source);
            }

            @Override
            public DateRange[] newArray(int size) {
                return new DateRange[size];
            }
        };
    }
}
