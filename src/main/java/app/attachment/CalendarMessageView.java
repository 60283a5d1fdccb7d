/*
 * A view that keeps per-message calendar state, set through plain setters, and builds display text
 * from the stored date range when asked. Both text getters return an empty string until a date
 * range is set. Team-member visibility is not stored here but read from shared app preferences on
 * every call.
 */
package app.attachment;

import android.content.Context;

import app.message.model.CalendarData;
import app.message.model.CalendarMessageMeta;
import analytics.events2.ChatDateFormatter;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

/**
 * Holds the date range, type, search text, agent avatar URL and meta for one calendar message.
 */
public class CalendarMessageView extends BaseCalendarView {

    /**
     * Protected so subclasses can read it directly; while null, getDateRangeText and
     * getFromDateText return "".
     */
    protected CalendarData.DateRange dateRange;
    private int calendarType;
    private String searchText;
    private String avatarUrl;
    private CalendarMessageMeta calendarMessageMeta;

    public CalendarMessageView(Context context) {
        super(context);

    }

    public void setDateRange(CalendarData.DateRange dateRange) {
        this.dateRange = dateRange;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCalendarType() {
        return calendarType;
    }

    public CalendarData.DateRange getDateRange() {
        return dateRange;
    }

    /**
     * Formats the start and end times separately as time slots and joins them with " - ", giving
     * text of the form "<start slot> - <end slot>".
     */
    public String getDateRangeText() {
        if (dateRange == null){
            return "";
        }
        return ChatDateFormatter.formatTimeSlot(getContext(), dateRange.getFromMillis())+" - "+ChatDateFormatter.formatTimeSlot(getContext(), dateRange.getToMillis());
    }

    /**
     * Uses only the start millis as a day label, so a range that crosses midnight still shows just
     * the starting day.
     */
    public String getFromDateText() {
        if (dateRange == null){
            return "";
        }
        return ChatDateFormatter.formatDayLabel(getContext(), dateRange.getFromMillis());
    }
    /**
     * Reads the preference on each call, so a changed setting shows up without setting anything on
     * this view.
     */
    public boolean isTeamMemberInfoVisible() {
        return AppPreferences.getInstance(getContext()).isTeamMemberInfoVisible();
    }



    public void setCalendarMessageMeta(CalendarMessageMeta calendarMessageMeta) {
        this.calendarMessageMeta = calendarMessageMeta;
    }

    public void setCalendarType(int calendarType) {
        this.calendarType = calendarType;
    }
}
