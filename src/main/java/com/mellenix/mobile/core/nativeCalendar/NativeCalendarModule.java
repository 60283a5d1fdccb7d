/*
 * Exposes calendar actions to JavaScript under the module name "NativeCalendarModuleAndroid", each
 * answering through a Promise. addToCalendar opens the calendar app's new-event screen prefilled
 * from the JS event. isEventSaved checks that an event stored for a key still exists in the
 * provider and drops the stored entry if not. updateCalendarEvent opens the stored event for a
 * key. isEventSaveOrDeleteFromCalendar reports two flags read from MainActivity. Stored
 * key-to-event entries come from CBBCalendarPrefUtil, and the module sets static state in
 * CBBCalendarUtils.
 */
package com.mellenix.mobile.core.nativeCalendar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.main.MainActivity;

public class NativeCalendarModule extends ReactContextBaseJavaModule {

    /**
     * The same context passed to the superclass, kept for the preference and provider lookups.
     */
    private ReactApplicationContext context;

    public NativeCalendarModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.setContext(reactContext);
    }

    @Override
    public String getName() {
        return "NativeCalendarModuleAndroid";
    }

    @ReactMethod
    public void addToCalendar(ReadableMap event, Promise promise) {
        // Date strings from JavaScript must parse with this pattern, the zone written as "Z" or
        // "+hhmm", or the promise rejects with the ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXX");
        try {

            // Both strings become epoch milliseconds, and the written offset shifts the instant.
            // For example, a time of 10:00:00.000+0100 parses to the same instant as
            // 09:00:00.000Z.
            long startTime = format.parse(event.getString("startDate")).getTime();
            long endTime = format.parse(event.getString("endDate")).getTime();
            Calendar.getInstance();
            // ACTION_EDIT on the Events URI asks the calendar app for a prefilled new-event
            // screen. Nothing is inserted here; the user saves or discards it there.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setData(CalendarContract.Events.CONTENT_URI);
            // "beginTime" and "endTime" are the string values of
            // CalendarContract.EXTRA_EVENT_BEGIN_TIME and EXTRA_EVENT_END_TIME, and "title" is the
            // title extra the calendar app reads.
            intent.putExtra("beginTime", startTime);
            intent.putExtra("endTime", endTime);
            intent.putExtra("title", event.getString("title"));
            Activity currentActivity = getCurrentActivity();

            if (currentActivity != null) {
                currentActivity.startActivity(intent);
            } else {
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or Android throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getReactApplicationContext().startActivity(intent);
            }
            CBBCalendarUtils.hasNavigatedFromCBBDetailsScreen = true;


            // Resolves false even after the screen opens, because whether the user saves the event
            // is not known at this point.
            promise.resolve(false);

        } catch (ParseException pe) {
            promise.reject(pe);
        } catch (ActivityNotFoundException ae) {
            promise.reject(ae);
        }
        return;

    }

    /**
     * Opens the first stored entry whose key matches case-insensitively and resolves with the key.
     * It resolves with the key even when showInCalendar finds no provider row and opens nothing.
     * With no match it resolves false.
     */
    @ReactMethod
    public void updateCalendarEvent(String currentIndentifier, Promise promise) {
        boolean isIdentifierKeyAvailable = false;
        CBBCalendarUtils.hasNavigatedFromCBBDetailsScreen = true;
        CBBCalendarPrefUtil cbbCalendarPrefUtil = CBBCalendarPrefUtil.getInstance(context);
        List<CBBCalendarEventDetailsEntry> calendarEventDetailsEntryList = cbbCalendarPrefUtil.getCalendarEvents();
        if (calendarEventDetailsEntryList != null && !calendarEventDetailsEntryList.isEmpty()) {
            for (CBBCalendarEventDetailsEntry entry : calendarEventDetailsEntryList) {
                if (entry != null && entry.getIdentifierKey() != null && entry.getIdentifierKey().equalsIgnoreCase(currentIndentifier)) {
                    showInCalendar(entry.getEventID());
                    isIdentifierKeyAvailable = true;
                    break;
                }
            }
        }
        if (!isIdentifierKeyAvailable) {
            promise.resolve(false);
        } else {
            promise.resolve(currentIndentifier);
        }
    }

    /**
     * Resolves with the key when some stored entry for it has a non-negative event id that
     * isEventIdPresent finds live in the provider. Otherwise it removes the first stored entry for
     * the key and resolves false, so a stored key whose event was deleted in the calendar is
     * purged.
     */
    @ReactMethod
    public void isEventSaved(String indentifierKey, Promise promise) {
        boolean isIdentifierKeyAvailable = false;
        CBBCalendarUtils.currentIndentifierKey = indentifierKey;
        CBBCalendarPrefUtil cbbCalendarPrefUtil = CBBCalendarPrefUtil.getInstance(context);
        List<CBBCalendarEventDetailsEntry> calendarEventDetailsEntryList = cbbCalendarPrefUtil.getCalendarEvents();
        if (calendarEventDetailsEntryList != null && !calendarEventDetailsEntryList.isEmpty()) {
            for (CBBCalendarEventDetailsEntry entry : calendarEventDetailsEntryList) {
                if (entry != null) {
                    long eventID = entry.getEventID();
                    if (indentifierKey.equalsIgnoreCase(entry.getIdentifierKey()) && eventID > -1) {
                        // Each matching entry is checked in turn, so several entries for one key
                        // are tried until one is live.
                        boolean isEventIdPresent = CBBCalendarUtils.isEventIdPresent(context, eventID);
                        if (isEventIdPresent) {
                            promise.resolve(indentifierKey);
                            isIdentifierKeyAvailable = true;
                            break;
                        }
                    }
                }
            }
        }
        CBBCalendarUtils.hasNavigatedFromCBBDetailsScreen = true;

        // The flag makes sure the promise is resolved exactly once, either inside the loop or
        // here.
        if (!isIdentifierKeyAvailable) {
            CBBCalendarUtils.removeEventFromSharedPref(context, indentifierKey);
            promise.resolve(false);
        }

    }


    public void setContext(ReactApplicationContext reactContext) {
        this.context = reactContext;
    }

    /**
     * Both values are false unless the current activity is a MainActivity, in which case they come
     * from its two getters.
     */
    @ReactMethod
    public void isEventSaveOrDeleteFromCalendar(Promise promise) {
        WritableMap output = Arguments.createMap();
        boolean isEventSavedInCalendar = false;
        boolean isEventDeletedFromCalendar = false;
        if (getCurrentActivity() instanceof MainActivity) {
            isEventSavedInCalendar = ((MainActivity) getCurrentActivity()).isEventSavedInCalender();
            isEventDeletedFromCalendar = ((MainActivity) getCurrentActivity()).isEventDeletedFromCalender();
        }
        output.putBoolean("isEventSavedInCalendar", isEventSavedInCalendar);
        output.putBoolean("isEventDeletedFromCalendar", isEventDeletedFromCalendar);
        promise.resolve(output);
    }

    private void showInCalendar(long eventID) {
        // Opens the stored event in the calendar app
        HashMap<String, String> eventDetails = CBBCalendarUtils.getEventDetailsFromCalendar(getCurrentActivity(), eventID);
        // Opens the viewer only when the provider returned times for the id. An empty map (no row)
        // or null (permission denied) opens nothing.
        if (eventDetails != null && !eventDetails.isEmpty()) {
            Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(eventUri);
            // The begin and end extras are the decimal-string millisecond values from
            // getEventDetailsFromCalendar.
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventDetails.get("startDate"));
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventDetails.get("endDate"));
            getCurrentActivity().startActivity(intent);
        }
    }


}
