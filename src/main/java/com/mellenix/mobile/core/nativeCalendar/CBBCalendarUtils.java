/*
 * Static helpers that query the device calendar provider and keep the stored list of key-to-event
 * entries in step with it. Each provider query except getNewCalendarEventId catches
 * SecurityException, which the provider throws without calendar permission. It then returns a
 * fallback (-1, false, null) instead of failing. The save and remove helpers load the list through
 * CBBCalendarPrefUtil, change it in memory and write the whole list back as JSON. Public static
 * fields hold state shared with NativeCalendarModule, which sets some of them.
 */
package com.mellenix.mobile.core.nativeCalendar;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CBBCalendarUtils {
    /**
     * Returned by getEventCount when the count is unknown, so callers can tell that case from a
     * real count of 0.
     */
    public static final int DEFAULT_EVENT_COUNT = -1;
    /**
     * NativeCalendarModule sets this to true in addToCalendar, updateCalendarEvent and
     * isEventSaved.
     */
    public static boolean hasNavigatedFromCBBDetailsScreen = false;
    public static String currentEventID;
    /**
     * NativeCalendarModule.isEventSaved overwrites this with the key it was last asked about.
     */
    public static String currentIndentifierKey = "";

    public static final String CALENDAR_EVENT_URI = "content://com.android.calendar/events";

    /**
     * Returns the _ID of the first calendar row, in the order the provider returns them. Returns
     * -1 for a null context, a denied permission, a null cursor or no calendars.
     */
    public static long getCalendarId(Context context) {
        long calendarId = -1;
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor;
            try {
                cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                        null, null, null);
            } catch (SecurityException e) {
                return calendarId;
            }
            if (cursor == null) {
                return calendarId;
            }
            // The ids are collected before the cursor is closed in finally, so the cursor is
            // released even if reading a row throws.
            List<Long> results = new ArrayList<>(cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    results.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
            if (!results.isEmpty()) {
                calendarId = Long.valueOf(results.get(0));
            }
        }
        return calendarId;
    }

    /**
     * Scans every event row instead of querying by id, and stops at the first row whose id matches
     * and whose DELETED column is not "1". A row marked deleted counts as absent. For example, id
     * 42 with DELETED "1" gives false.
     */
    public static boolean isEventIdPresent(Context context, long currentEventID) {
        boolean isCurrentEventIdPresent = false;
        if (context != null) {
            Uri uri = Uri.parse(CALENDAR_EVENT_URI);
            Cursor cursor;
            try {
                cursor = context.getContentResolver().query
                        (uri, new String[]{CalendarContract.Events._ID, CalendarContract.Events.DELETED}, null, null, null);
            } catch (SecurityException e) {
                return isCurrentEventIdPresent;
            }
            if (cursor == null) {
                return isCurrentEventIdPresent;
            }
            try {
                // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop does not
                // run and the result stays false.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long eventId = cursor.getLong(0);
                    String deleted = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DELETED));
                    if (eventId == currentEventID && !TextUtils.equals(deleted, "1")) {
                        isCurrentEventIdPresent = true;
                        break;
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }

        }
        return isCurrentEventIdPresent;
    }

    /**
     * Returns the largest _id among event rows via a MAX(_id) projection read back through the
     * max_id alias. Returns 0 when the resolver or cursor is null.
     */
    public static long getNewCalendarEventId(ContentResolver contentResolver) {
        long newEventId = 0;
        if (contentResolver != null) {
            Uri uri = Uri.parse(CALENDAR_EVENT_URI);
            Cursor cursor = contentResolver.query(uri, new String[]{"MAX(_id) as max_id"}, null, null, "_id");
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    newEventId = cursor.getLong(cursor.getColumnIndex("max_id"));
                } finally {
                    cursor.close();
                }
            }
        }
        return newEventId;
    }

    /**
     * Appends a new entry without checking for an existing one with the same key. A null key
     * stores nothing. The full list, old entries included, is then rewritten.
     */
    public static void saveEventInSharedPref(Context context, String identifierKey, long eventId) {
        if (identifierKey != null) {
            CBBCalendarEventDetailsEntry eventDetailsEntry = new CBBCalendarEventDetailsEntry();
            eventDetailsEntry.setIdentifierKey(identifierKey);
            eventDetailsEntry.setEventID(eventId);
            CBBCalendarPrefUtil cbbCalendarPrefUtil = CBBCalendarPrefUtil.getInstance(context);
            List<CBBCalendarEventDetailsEntry> calendarEventDetailsEntryList = cbbCalendarPrefUtil.getCalendarEvents();
            // A null or empty stored list is replaced by a new list holding only the new entry.
            if (calendarEventDetailsEntryList == null || calendarEventDetailsEntryList.isEmpty()) {
                calendarEventDetailsEntryList = new ArrayList<CBBCalendarEventDetailsEntry>();
                calendarEventDetailsEntryList.add(eventDetailsEntry);
            } else {
                calendarEventDetailsEntryList.add(eventDetailsEntry);
            }
            String calendarPrefJsonStr = convertToString(calendarEventDetailsEntryList);
            cbbCalendarPrefUtil.storeCalendarEvents(calendarPrefJsonStr);
        }

    }

    public static String convertToString(List<CBBCalendarEventDetailsEntry> entryList) {
        Gson gson = new Gson();
        return gson.toJson(entryList);
    }

    /**
     * Returns DTSTART and DTEND, as decimal strings of epoch milliseconds under "startDate" and
     * "endDate", for the event row with this id. For example, 3600000 becomes "3600000". The map
     * is empty for a null activity, a null cursor or no matching row, and null when permission is
     * denied.
     */
    public static HashMap<String, String> getEventDetailsFromCalendar(Activity activity, long eventID) {
        Cursor cursor = null;
        HashMap<String, String> eventsDetails = new HashMap<>();
        if (activity != null) {
            try {
                Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
                cursor = activity.getContentResolver().query(eventUri, new String[]{CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND}, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    // The id-specific URI normally yields one row. If several rows came back, the
                    // last one's values would overwrite the earlier ones in the map.
                    while (!cursor.isAfterLast()) {
                        long dateTimeStart = cursor.getLong(0);
                        long dateTimeEnd = cursor.getLong(1);
                        eventsDetails.put("startDate", String.valueOf(dateTimeStart));
                        eventsDetails.put("endDate", String.valueOf(dateTimeEnd));
                        cursor.moveToNext();
                    }
                }
            } catch (SecurityException exe) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return eventsDetails;
        }
        return eventsDetails;
    }

    /**
     * Counts all event rows, with a null projection asking for every column. Returns -1 for a null
     * context, a denied permission or a null cursor, and the printed stack trace is the only trace
     * of a denial.
     */
    public static int getEventCount(Context context) {
        int eventCount = DEFAULT_EVENT_COUNT;
        if (context != null) {
            Uri uri = Uri.parse(CALENDAR_EVENT_URI);
            Cursor cursor;
            try {
                cursor = context.getContentResolver().query
                        (uri, null, null, null, null);
            } catch (SecurityException se) {
                se.printStackTrace();
                return eventCount;
            }
            if (cursor == null) {
                return eventCount;
            }
            try {
                eventCount = cursor.getCount();
            } finally {
                cursor.close();
            }
        }
        return eventCount;
    }

    /**
     * Removes only the first entry whose key matches case-insensitively, and rewrites the stored
     * JSON only when something was removed. A null key or an empty store changes nothing.
     */
    public static void removeEventFromSharedPref(Context context, String identifierKey) {
        CBBCalendarPrefUtil cbbCalendarPrefUtil = CBBCalendarPrefUtil.getInstance(context);
        List<CBBCalendarEventDetailsEntry> calendarEventDetailsEntryList = cbbCalendarPrefUtil.getCalendarEvents();
        if (calendarEventDetailsEntryList != null && !calendarEventDetailsEntryList.isEmpty()) {
            boolean isIdentifierKeyAvailable = false;
            int i = 0;
            // i is declared outside the loop so that, after break, it still points at the matching
            // entry.
            for (; i < calendarEventDetailsEntryList.size(); i++) {
                CBBCalendarEventDetailsEntry entry = calendarEventDetailsEntryList.get(i);
                if (entry != null && identifierKey != null && identifierKey.equalsIgnoreCase(entry.getIdentifierKey())) {
                    isIdentifierKeyAvailable = true;
                    break;
                }
            }
            // Without a match, i ends equal to the list size, and the flag stops remove from being
            // called with that out-of-range index.
            if (isIdentifierKeyAvailable) {
                calendarEventDetailsEntryList.remove(i);
                String json = convertToString(calendarEventDetailsEntryList);
                cbbCalendarPrefUtil.storeCalendarEvents(json);
            }
        }
    }
}
