package app.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.attachment.CalendarItemInfo;
import app.attachment.TimestampViewModel;
import app.message.model.CalendarData;
import brinoria.r960c017c.m21339b33.k95b3d496.R;

/**
 * The list of a calendar's bookable slots: a day's header, then its slots by part of the day, each
 * a button; a tap hands the slot to the list's host.
 */
public class CalendarMessage extends RecyclerView.Adapter<TimeslotSelectionContract.Listener> {
    private final List<MessageItem> items;
    private final TimeslotSelectionContract.SelectionListener host;
    private int spanCount = 1;

    public CalendarMessage(List<MessageItem> items, TimeslotSelectionContract.SelectionListener host) {
        this.items = items;
        this.host = host;
    }

    public TimeslotSelectionContract.SelectionListener getTimeslotSelectionHost() {
        return host;
    }

    /**
     * How many slot buttons stand on a line.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public TimeslotSelectionContract.Listener onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.freshchat_calendar_slot_row, parent, false);
        return new TimeslotSelectionContract.Listener(this, row);
    }

    @Override
    public void onBindViewHolder(TimeslotSelectionContract.Listener holder, int position) {
        CalendarItemInfo info = new CalendarItemInfo(holder.itemView.getContext());
        info.setSelectedItem(items.get(position));
        holder.slots.removeAllViews();
        if (items.get(position) instanceof DayHeaderItem) {
            holder.title.setText(info.getSelectedAlias());
            return;
        }
        holder.title.setText(info.getSelectedTitle());
        for (CalendarData.DateRange range : info.getSelectedSlots()) {
            TimestampViewModel slot = new TimestampViewModel(holder.itemView.getContext());
            slot.setTimestamp(range);
            Button button = new Button(holder.itemView.getContext());
            button.setText(slot.getFormattedTime());
            button.setOnClickListener(new ArticleClickListener(holder, slot));
            holder.slots.addView(button);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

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
