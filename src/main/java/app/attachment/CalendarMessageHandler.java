/*
 * Loads calendar availability for a calendar message and turns it into day headers and time-slot
 * items for display. loadItems returns the cached calendarItems when present; otherwise it fetches
 * through ConversationLoader using the agent alias from the message meta. CalendarLoadCallback
 * then stores calendarData, builds the items with buildDisplayItems and reports success, or
 * reports an error. calendarData and calendarItems are package-visible so that callback can write
 * them, and the other getters read the same calendarData.
 */
package app.attachment;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.adapter.CalendarMessage.DayHeaderItem;
import app.adapter.CalendarMessage.MessageItem;
import app.adapter.CalendarMessage.TimeSlotItem;
import app.freshchat.api.Response2;
import app.freshchat.api.ResponseCallback;
import app.freshchat.api.ResultStatus;
import app.message.model.CalendarData.DateRange;
import app.message.model.CalendarData.MeetingType;
import app.message.model.CalendarMessageMeta;
import app.message.model.CalendarData;
import conversation.support.ConversationLoader;
import analytics.events2.CalendarUtils;
import analytics.events2.CollectionUtils;
import analytics.events2.ErrorLogger;
import analytics.events2.StringUtils;

public class CalendarMessageHandler extends BaseCalendarView {

    List<MessageItem> calendarItems;
    CalendarData calendarData;
    private CalendarMessageMeta calendarMessageMeta;
    private final ConversationLoader calendarFetcher = new ConversationLoader();

    public CalendarMessageHandler(Context context) {
        super(context);
    }

    final void deliverSuccess(ResponseCallback<List<MessageItem>> callback) {
        callback.onResponse(new Response2<>(ResultStatus.SUCCESS, calendarItems));
    }

    final void deliverError(ResponseCallback<List<MessageItem>> callback) {
        callback.onResponse(new Response2<>(ResultStatus.ERROR, null));
    }

    /**
     * Builds a preview: a header for the first entry of the processed map, then one TimeSlotItem
     * per meeting type, with at most 8 ranges in total across all types.
     */
    final List<MessageItem> buildDisplayItems() {
        List<MessageItem> slotItems = new ArrayList<>();
        if (calendarData == null) {
            return slotItems;
        }
        Map<String, app.message.model.CalendarData> allCalendarDataMap = calendarData.getProcessedCalendarDataMap();
        if (CollectionUtils.isEmpty(allCalendarDataMap)) {
            return slotItems;
        }
        // Only the first calendar entry is shown.
        app.message.model.CalendarData monthCalendarData = allCalendarDataMap.values().iterator().next();
        slotItems.add(new DayHeaderItem(monthCalendarData.getDay()));

        // Example: types with 5 and 6 ranges give 5, then 5+6=11 exceeds 8, so the second list is
        // cut to subList(0, 3), reaching 8; any further type is skipped by the break. A type with
        // a null or empty list still yields an item but adds nothing to the count.
        int limit = 8;
        int addedItemCount = 0;
        for (Map.Entry<MeetingType, List<DateRange>> rangesMap : monthCalendarData.getTimeSlotsMap().entrySet()) {
            if (addedItemCount >= limit) {
                break;
            }
            List<DateRange> timeSlots = rangesMap.getValue();
            int size = CollectionUtils.size(timeSlots);
            if (size > 0) {
                // Sorts the list taken from the calendar data in place, so the model itself is
                // reordered; the truncated subList is a view over that same list.
                Collections.sort(timeSlots);
                if (addedItemCount + size > limit) {
                    timeSlots = timeSlots.subList(0, limit - addedItemCount);
                }
                addedItemCount += timeSlots.size();
            }
            slotItems.add(new TimeSlotItem(rangesMap.getKey(), timeSlots));
        }
        return slotItems;
    }

    public void loadItems(ResponseCallback<List<MessageItem>> callback) {
        // calendarItems is set only after a successful fetch, so after a failure the next call
        // fetches again.
        if (calendarItems != null) {
            deliverSuccess(callback);
            return;
        }
        if (calendarMessageMeta == null) {
            deliverError(callback);
            return;
        }

        String calendarAgentId = calendarMessageMeta.getCalendarAgentAlias();
        calendarFetcher.loadConversation(getContext(), calendarAgentId, new CalendarLoadCallback(this, callback));
    }

    public int getCalendarType() {
        if (calendarData == null) {
            return 0;
        }
        return calendarData.getCalendarType();
    }

    public String getDurationText() {
        String durationMinutes = "";
        try {
            if (calendarData != null && calendarData.getMeetingLength() > 0) {
                String duration = getContext().getString(R.string.freshchat_calendar_duration_place_holder);
                String stringDuration = getContext().getString(R.string.freshchat_calendar_duration);
                // The placeholder text in the template is replaced by the meeting length divided
                // by 60 with integer division, e.g. 1800 gives "30" and 90 gives "1"; any
                // exception is logged and "" is returned.
                durationMinutes = stringDuration.replace(duration, String.valueOf(calendarData.getMeetingLength() / 60L));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return durationMinutes;
    }

    /**
     * Unlike buildDisplayItems, this covers every entry in the processed map with no cap, and it
     * also sorts each range list in place.
     */
    public ArrayList<MessageItem> getAllItems() {
        ArrayList<MessageItem> allItems = new ArrayList<>();
        if (calendarData == null) {
            return allItems;
        }
        Map<String, app.message.model.CalendarData> allCalendarDataMap = calendarData.getProcessedCalendarDataMap();
        if (CollectionUtils.isNotEmpty(allCalendarDataMap)) {
            for (app.message.model.CalendarData monthCalendarData : allCalendarDataMap.values()) {
                allItems.add(new DayHeaderItem(monthCalendarData.getDay()));
                for (Map.Entry<MeetingType, List<DateRange>> rangesMap : monthCalendarData.getTimeSlotsMap().entrySet()) {
                    List<DateRange> timeSlots = rangesMap.getValue();
                    Collections.sort(timeSlots);
                    allItems.add(new TimeSlotItem(rangesMap.getKey(), timeSlots));
                }
            }
        }
        return allItems;
    }

    public void openCalendarInvite() {
        String inviteId = null;
        if (calendarMessageMeta != null) {
            inviteId = calendarMessageMeta.getCalendarInviteId();
        }

        // Nothing is opened when no meta is set or the invite id is empty.
        if (StringUtils.isNotEmpty(inviteId)) {
            CalendarUtils.openInvite(getContext(), inviteId);
        }
    }

    public void setCalendarMessageMeta(CalendarMessageMeta calendarMessageMeta) {
        this.calendarMessageMeta = calendarMessageMeta;
    }
}
