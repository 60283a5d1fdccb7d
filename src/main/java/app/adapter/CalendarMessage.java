package app.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.message.model.CalendarData;

/**
 * The rows of a calendar's slot list: a day's header, then its slots by part of the day.
 */
public class CalendarMessage {

    public abstract static class MessageItem implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class DayHeaderItem extends MessageItem {
        public static final Parcelable.Creator<DayHeaderItem> CREATOR = new SavedStateCreator();
        private final String dateString;

        public DayHeaderItem(String dateString) {
            this.dateString = dateString;
        }

        DayHeaderItem(Parcel in) {
            dateString = in.readString();
        }

        public String getDateString() {
            return dateString;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dateString);
        }
    }

    public static class TimeSlotItem extends MessageItem {
        public static final Parcelable.Creator<TimeSlotItem> CREATOR = new ResultParcelCreator();
        private final CalendarData.MeetingType meetingType;
        private final List<CalendarData.DateRange> dateRanges;

        public TimeSlotItem(CalendarData.MeetingType meetingType, List<CalendarData.DateRange> dateRanges) {
            this.meetingType = meetingType;
            this.dateRanges = dateRanges;
        }

        TimeSlotItem(Parcel in) {
            int type = in.readInt();
            meetingType = type < 0 ? null : CalendarData.MeetingType.values()[type];
            dateRanges = new ArrayList<>();
            in.readTypedList(dateRanges, CalendarData.DateRange.CREATOR);
        }

        public CalendarData.MeetingType getMeetingType() {
            return meetingType;
        }

        public List<CalendarData.DateRange> getDateRanges() {
            return dateRanges;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(meetingType == null ? -1 : meetingType.ordinal());
            dest.writeTypedList(dateRanges);
        }
    }
}
