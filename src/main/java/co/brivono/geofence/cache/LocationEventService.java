/*
 * Stores location events (such as enter, exit or dwell for a geofence, beacon or custom location)
 * and delivers them to the server, retrying on failure. reportLocationEvent builds an event, saves
 * it in the GeofenceStore, starts a SendEventsThread for an immediate attempt, and adds a trigger
 * to a LocationEventsQueueManager queue. When that trigger fires, onQueueTrigger checks that the
 * SDK is registered and calls sendQueuedEvents. sendQueuedEvents sends every stored event in one
 * request, then clears the store and broadcasts each event on success. Retry delays come from
 * GeofenceBackoff, and a static lock serializes storing and sending.
 */
package co.brivono.geofence.cache;

import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import co.evtavia.mobile.push.sdk.LogTags;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.quanenix.mobile.push.sdk.events.EventManager;
import co.quanenix.mobile.push.sdk.events.EventsJsonParser;
import co.dortatix.mobile.push.sdk.api.EventTypes;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.RequestResult;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.quanenix.mobile.sdk.core.api.event.Event2;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.fenvomex.push.client.sdk.api.attribute.StringAttribute;
import co.dortatix.sdk.core.Logger;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueManager;
import co.quanenix.mobile.push.sdk.backoff.BackoffPolicy;
import co.dallavan.QueueListener;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class LocationEventService extends QueueListener implements LogTags {

    public static final String GEOFENCE_EVENT_TYPE = StringDecoder.decryptStringChecked("3214");

    /**
     * Location custom event type
     */
    public static final String CUSTOM_LOCATION_EVENT_TYPE = "custom";

    /**
     * iBeacon event type
     */
    public static final String IBEACON_EVENT_TYPE = "ibeacon";

    /**
     * The "enter" event name for location events
     */
    public static final String LOCATION_ENTER_EVENT_NAME = "enter";

    /**
     * The "exit" event name for location events
     */
    public static final String LOCATION_EXIT_EVENT_NAME = "exit";

    /**
     * The "dwell" event name for location events
     */
    public static final String LOCATION_DWELL_EVENT_NAME = "dwell";

    public static final String LOCATION_ID_KEY = StringDecoder.decryptStringChecked("3215");

    /**
     * Key for the location type in queue trigger extras, read by getLocationEvent.
     */
    public static final String LOCATION_TYPE_KEY = "locationType";

    /**
     * The logger tag
     */
    private static final String TAG = "@Location.@IntentService.@Events";

    private static final String NAME_KEY = "name";

    /**
     * The value under this key is epoch milliseconds as a decimal string, parsed with
     * Long.parseLong.
     */
    private static final String TIMESTAMP_KEY = "timestamp";

    /**
     * Shared by reportLocationEvent and sendQueuedEvents. The store is cleared as a whole after a
     * successful send, so holding this lock across read, send and clear stops a newly added event
     * from being wiped before it is sent.
     */
    private static final Object LOCK_OBJ = new Object();

    /**
     * Retry schedule for location event triggers. The array lists successive delays in minutes,
     * growing from 1 to 20.
     */
    private static class GeofenceBackoff extends BackoffPolicy {

        GeofenceBackoff(final Context context) {
            super(context);
        }

        @Override
        public long[] getBackOffTimeInMin() {
            return new long[]{1, 1, 1, 2, 5, 10, 20};
        }

        @Override
        public String getClassName() {
            return "GeofenceUbBackOff";
        }
    }

    public LocationEventService() {
        super(LocationEventService.class.getName());
    }

    @Override
    protected BackoffPolicy getBackoff(Context context) {
        return new GeofenceBackoff(context);
    }

    @Override
    public Class getJobClass(Context context) {
        return GeofenceEventsIntentService.class;
    }

    @Override
    public void scheduleAlarms(Context context, AlarmManager alarmManager, PendingIntent intent, boolean immediate) {
        // An immediate trigger fires at once; otherwise it waits for the base class interval, so
        // an interval of 60000 fires one minute from now.
        long interval = immediate ? 0 : getSchedulingInterval(context);
        // ELAPSED_REALTIME_WAKEUP counts from boot, so wall clock changes do not move the alarm,
        // and it wakes the device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, intent);
        Logger.v(TAG, "scheduled with interval " + interval, "Loc", StringDecoder.decryptStringChecked("3226"), "Task");
    }

    @Override
    public QueueResult onQueueTrigger(Context context, Map<String, String> extra) {

        SdkState state = MceSdk.getRegistrationClient().getSdkState(context);
        // Nothing is sent until the SDK is registered; otherwise an unsuccessful result is
        // returned without any attempt.
        if (SdkState.REGISTERED.equals(state)) {
            Logger.v(TAG, "onQueueTrigger was called", "Loc", "Geo", StringDecoder.decryptStringChecked("3225"));
            return sendQueuedEvents(context, extra);
        }

        return new QueueResult(false);
    }

    /**
     * Records one location event stamped with the current time and arranges both an immediate send
     * and a queued retry.
     */
    public static void reportLocationEvent(Context context, String locationType, String locationId, String name) {

        synchronized (LOCK_OBJ) {

            long timestamp = System.currentTimeMillis();

            Event2 event = createLocationEvent(locationType, locationId, name, timestamp);

            // Store the event so it is kept until it has been sent
            GeofenceStore.LocationEventsManager manager = GeofenceStore.getLocationEventsManager(context);
            // The thread started below blocks on LOCK_OBJ until this method returns, so this event
            // is already stored when that thread reads the store.
            manager.addLocationEvent(context, event);

            // This map stays empty, so getLocationEvent yields null for the trigger and only
            // stored events get sent.
            Map<String, String> extra = new HashMap<>();

            // Start a background thread to attempt to send the event
            startSendEventsThread(context);

            // Queue a trigger with a back off policy so the stored events are retried later
            try {

                QueueManager queueManger = new LocationEventsQueueManager(context);
                queueManger.add(new LocationEventService(), extra);

            } catch (Throwable e) {
                Logger.d(StringDecoder.decryptStringChecked("3224"),
                        name + " event for location " + locationId + " send failed. Error is: " + e + ". Initiating backoff plan...",
                        "Loc",
                        "Geo");
                new LocationEventsQueueManager(context).add(new LocationEventService(), extra);
            }
            
        }

    }

    /**
     * Rebuilds an event from trigger extras. The id key must be present, and type, id, name and
     * timestamp must all be non-null. A timestamp of "12345" gives a Date 12345 ms after the
     * epoch. Returns null for a null map, a missing key or field, or a timestamp that fails to
     * parse, which is logged.
     */
    public static Event2 getLocationEvent(Map<String, String> extra) {

        Event2 locationEvent = null;

        if (extra == null) {
            return null;
        }

        String idKey = StringDecoder.decryptStringChecked("3218");
        if (extra.containsKey(idKey)) {

            String id = extra.get(idKey);
            String locationType = extra.get(LOCATION_TYPE_KEY);
            String name = extra.get(NAME_KEY);
            String timestampString = extra.get(TIMESTAMP_KEY);

            if ((locationType != null) && (id != null) && (name != null) && (timestampString != null)) {

                try {
                    long timestamp = Long.parseLong(timestampString);

                    Logger.v(TAG, "queue trigger: name = " + name + " , id = " + id + StringDecoder.decryptStringChecked("3219") + timestamp, "Loc", "Geo");

                    locationEvent = createLocationEvent(locationType, id, name, timestamp);
                } catch (Exception e) {
                    Logger.e(TAG, "Failed to parse timestamp", e, "Loc", "Geo");
                }
            }

        }

        return locationEvent;
    }

    /**
     * Starts a thread that attempts to send accumulated location events
     *
     * @param context context object
     */
    public static void startSendEventsThread(Context context) {
        Map<String, String> extra = new HashMap<>();

        Thread sendEventsThread = new SendEventsThread(context, extra);
        sendEventsThread.start();
    }


    /**
     * Sends all stored events, plus any event rebuilt from extras, in a single request. The result
     * is successful when nothing is pending or the request succeeds, and unsuccessful on request
     * failure or exception.
     */
    public static QueueResult sendQueuedEvents(Context context, Map<String, String> extra) {

        final String logPrefix = StringDecoder.decryptStringChecked("3220");

        synchronized (LOCK_OBJ) {

            // Retrieve currently stored events
            GeofenceStore.LocationEventsManager manager = GeofenceStore.getLocationEventsManager(context);
            List<Event2> eventsList = manager.getLocationEvents();

            // Add the event carried by a queue trigger, if any
            Event2 event = getLocationEvent(extra);
            if (event != null) {
                eventsList.add(event);
            }

            // An empty store counts as success, so the queue sees nothing left to retry.
            if (!eventsList.isEmpty()) {

                try {
                    Logger.d(TAG, "Trying to send location events: " + eventsList, "Loc", "Geo");

                    RequestResult requestResult = EventManager.sendEvents(context, eventsList);
                    if (requestResult.isSuccess()) {
                        Logger.d(StringDecoder.decryptStringChecked("3221"), new StringBuilder(logPrefix).append(eventsList).toString(), "Loc", "Geo");
                        // Clearing happens only after success, so failed sends keep their events
                        // for the next trigger.
                        manager.clear(context);
                        for (Event2 currEvent : eventsList) {
                            broadcastSendEvent(context, currEvent);
                        }
                    } else {
                        // With an exception, it is logged with the message. Without one, the HTTP
                        // code and messages are appended when a response exists.
                        if (requestResult.getError() != null) {
                            Logger.e(TAG, new StringBuilder("Failed to send location events ").append(requestResult.getMessage()).toString(),
                                    requestResult.getError(), "Loc", "Geo");
                        } else {
                            Logger.e(TAG, new StringBuilder("Failed to send location events ").append(requestResult.getMessage()).append
                                    (requestResult.getHttpResponse() != null ? " [" + requestResult.getHttpResponse().getHttpResponseCode() + StringDecoder.decryptStringChecked("3222") + requestResult.getHttpResponse().getHttpResponseMessage() + ", " +
                                            requestResult.getHttpResponse().getResponseMessage() + "]" : "").toString(), "Loc", StringDecoder.decryptStringChecked("3223"));
                        }
                    }

                    return new QueueResult(requestResult.isSuccess());

                } catch (Exception e) {
                    Logger.e(TAG, "Failed to send location event", e, "Loc", "Geo");
                    return new QueueResult(false);
                }

            } else {
                return new QueueResult(true);
            }
        }
    }

    /**
     * Uses the same queue manager class that reportLocationEvent adds triggers to.
     */
    @Override
    public QueueManager getQueueManger(Context context) {
        return new LocationEventsQueueManager(context);
    }

    /**
     * The event type is the location type and the name is the action, such as enter. A single
     * string attribute carries the location id, and the last two constructor arguments are null.
     */
    private static Event2 createLocationEvent(String locationType, String locationId, String name, long timestamp) {
        StringAttribute att = new StringAttribute(
                StringDecoder.decryptStringChecked("3217"), locationId);
        List<Attribute> atts = new LinkedList<>();
        atts.add(att);

        return new Event2(locationType, name, new Date(timestamp), atts, null, null);
    }

    /**
     * Wraps one event in a one-element JSON array in a bundle and broadcasts it as SEND_EVENTS
     * feedback. Errors are logged and swallowed, so one failed broadcast does not stop the loop
     * over the remaining events.
     */
    public static void broadcastSendEvent(Context context, Event2 event) {
        try {
            Bundle bundle = new Bundle();
            JSONArray jsonArray = EventsJsonParser.toJsonArray(new Event2[]{event});
            bundle.putString(StringDecoder.decryptStringChecked("3216"), jsonArray.toString());
            MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.SEND_EVENTS, bundle, null);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to broadcast send location event event", e, "Loc", "Geo");
        }
    }

}
