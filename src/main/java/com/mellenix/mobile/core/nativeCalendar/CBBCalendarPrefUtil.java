/*
 * Keeps one process-wide instance that stores the whole list of key-to-event entries as a single
 * JSON string under one shared-preferences key. Callers read the list, change it, and write the
 * full list back.
 */
package com.mellenix.mobile.core.nativeCalendar;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.network.SharedPrefManager;

public class CBBCalendarPrefUtil {

    private final String CBB_CALENDAR_EVENT_ENTRIES_KEY = "cbb_calendar_event_entries";

    private static CBBCalendarPrefUtil mCBBCalendarSharedPrefUtil;

    private SharedPrefManager _sharedPrefInstance;

    private CBBCalendarPrefUtil(Context context) {
        if (context != null) {
            _sharedPrefInstance = SharedPrefManager.getInstance(context);
        }
    }

    /**
     * The instance is built on the first call only, so later calls get the same object whatever
     * context they pass.
     */
    public static CBBCalendarPrefUtil getInstance(Context context) {
        if (mCBBCalendarSharedPrefUtil == null) {
            mCBBCalendarSharedPrefUtil = new CBBCalendarPrefUtil(context);
        }
        return mCBBCalendarSharedPrefUtil;
    }

    /**
     * Overwrites the whole stored value, so pass the complete JSON array, as built by
     * CBBCalendarUtils.convertToString.
     */
    public void storeCalendarEvents(String items) {
        _sharedPrefInstance.putString(CBB_CALENDAR_EVENT_ENTRIES_KEY, items);
    }

    /**
     * Returns null rather than an empty list when nothing is stored or the stored string is empty.
     * Otherwise Gson rebuilds the list from the JSON array through the TypeToken.
     */
    public List<CBBCalendarEventDetailsEntry> getCalendarEvents() {
        String items = _sharedPrefInstance.getString(CBB_CALENDAR_EVENT_ENTRIES_KEY, "");
        List<CBBCalendarEventDetailsEntry> calendarEventDetailsEntry = null;
        if (!TextUtils.isEmpty(items)) {
            Gson gson = new Gson();
            calendarEventDetailsEntry = gson.fromJson(items, new TypeToken<List<CBBCalendarEventDetailsEntry>>() {
            }.getType());
        }
        return calendarEventDetailsEntry;
    }
}
