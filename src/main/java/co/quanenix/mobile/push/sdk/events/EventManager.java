/*
 * Stores events on the device and posts them to the events endpoint as a JSON object with an
 * "events" array. addEvent stores first and can then call sendAllEvents, which posts every stored
 * event and, on success, clears storage and completes any request IDs the events carry. sendEvent
 * and sendEvents post directly, without storing or broadcasting. postEvents sends only when the
 * device has both a channel ID and a user ID, and it treats 202, 204 or a "SUCCESS" response
 * message as success.
 */
package co.quanenix.mobile.push.sdk.events;

import android.content.Context;
import android.os.Bundle;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.evtavia.mobile.push.sdk.LogTags;
import co.quanenix.mobile.sdk.core.api.event.Event2;
import co.dortatix.mobile.push.sdk.api.EventTypes;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.RequestResult;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;
import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages storing and sending events
 * to the server.
 */
public class EventManager implements LogTags {

    private static final String TAG = "EventsManager";
    /**
     * The same key is used to build the request and to pull the array back out for the broadcast.
     */
    private static final String EVENTS_KEY = "events";

    /**
     * This is the only caller that asks postEvents to broadcast. Stored events are removed only
     * after a successful send, so failed sends keep them for a later call.
     */
    public static RequestResult sendAllEvents(Context context) {

        final String method = StringDecoder.decryptStringChecked( "3513" );
        try {
            Logger.d(TAG, "Trying to send all events", method);

            EventStorage eventStorage = new EventStorage( context );
            ArrayList<EventStorage.StoredEvent> events = eventStorage.getAllEvents();

            // A null or empty list skips the request and ends with the success result at the end
            // of the method.
            if (events != null && events.size() > 0) {
                Logger.d(TAG, "Found events: " + events.size(), method);

                try {
                    JSONObject req = buildEventsJson( events );

                    try {
                        RequestResult res = postEvents(context, req, true);
                        if ( res.isSuccess() ) {
                            // Request IDs are completed from the list read before the send, after
                            // storage has been cleared.
                            eventStorage.removeAllEvents();

                            for (EventStorage.StoredEvent e : events) {
                                String requestId = e.getRequestId();
                                if( requestId != null ) {
                                    EventsClientImpl.completeRequest( requestId );
                                }
                            }
                        } else {
                            Logger.e(TAG, "Failed to send all events", method);
                        }
                        return res;
                    } catch (IOException e) {
                        Logger.e(TAG, "Error while trying to send all events", e, method);
                        Logger.logEvent( Logger.LogEvent.MCE_SEND_EVENTS, StringDecoder.decryptStringChecked("3514"), method );
                        return new RequestResult( false, null, e );
                    }
                } catch ( JSONException e ) {
                    // JSON and parse errors are logged and fall through to the success result at
                    // the end of the method, so stored events stay in place.
                    Logger.e( TAG, "error in events Json", e, method);
                } catch ( ParseException e ) {
                    Logger.e( TAG, "error in events parsing", e, method );
                }
            } else {
                Logger.d(TAG, "No events to send.", method);
            }
        } catch (IOException e) {
            // Handles IOExceptions thrown while reading storage, before any request is made.
            return new RequestResult( false, null, e );
        }

        return new RequestResult(true, null, null);
    }

    /**
     * The event is converted but never stored, so if this fails nothing is kept for retry. All
     * exceptions go to the caller.
     */
    public static RequestResult sendEvent(Context context, Event2 event) throws Exception {

        Logger.d(StringDecoder.decryptStringChecked("3515"), "Adding event: " + event.getType(), "Evt");

        ArrayList<EventStorage.StoredEvent> eventList = new ArrayList<EventStorage.StoredEvent>();
        eventList.add(EventStorage.toStoredEvent(event));

        JSONObject req = buildEventsJson( eventList );
        return postEvents( context, req, false );
    }

    /**
     * All events go in one request; an empty list still posts an empty "events" array if the
     * device is registered.
     */
    public static RequestResult sendEvents(Context context, List<Event2> events) throws Exception {

        Logger.d(TAG, "Sending events: " + events, "Evt");

        ArrayList<EventStorage.StoredEvent> eventList = new ArrayList<EventStorage.StoredEvent>();
        for (Event2 event: events) {
            eventList.add(EventStorage.toStoredEvent( event ));
        }

        JSONObject req = buildEventsJson( eventList );
        return postEvents( context, req, false );
    }

    private static RequestResult postEvents( Context context, JSONObject req, boolean broadcast ) throws IOException {
        // If registered, send events to MCE
        RegistrationDetails regDetails = MceSdk.getRegistrationClient().getRegistrationDetails( context );

        final String method;
        method = StringDecoder.decryptStringChecked( "3516" );
        // Without both IDs, the request is only logged and the method returns failure with no
        // response.
        if ( regDetails.getChannelId() != null && regDetails.getUserId() != null ) {
            Logger.i(method, "Sending the following events json: " + req.toString(), "Evt");

            final HttpHelper.Response response = HttpHelper.postJson(Endpoints.URL.getEventsUrl(context), req.toString());
            // Success is any one of three checks. For example, a 200 whose response message is
            // "Success" passes through the case-insensitive comparison.
            if ( response.getHttpResponseCode() == HttpURLConnection.HTTP_ACCEPTED ||
                    response.getHttpResponseCode() == HttpURLConnection.HTTP_NO_CONTENT ||
                    response.getResponseMessage().equalsIgnoreCase("SUCCESS")) {
                Logger.i(method, "events sent successfully", "Evt");

                if ( broadcast ) {
                    try {
                        Bundle eventBundle = new Bundle();
                        // A broadcast failure turns the result into failure even though the server
                        // accepted the events, so sendAllEvents will then keep them stored.
                        eventBundle.putString("co.ralbevio.mobile.push.sdk.EVENTS", req.getJSONArray(EVENTS_KEY).toString());
                        MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.SEND_EVENTS, eventBundle, null);
                    } catch ( Exception e ) {
                        Logger.e(method, "Failed to broadcast send events event", e, "Evt");
                        return new RequestResult( false, response, e );
                    }
                }

                return new RequestResult( true, response, null );
            } else {
                return new RequestResult( false, response, null );
            }

        } else {
            Logger.i(method, "Device not registered - not sending the following events json: "+req.toString(), "Evt");
        }
        return new RequestResult(false, null, null);
    }

    /**
     * Events are always stored first; with sendNow the result is that of sending every stored
     * event, not just this one.
     */
    public static RequestResult addEvent(Context context, Event2 event, boolean sendNow) {

        final String method;
        method = StringDecoder.decryptStringChecked("3512");
        try {
            Logger.d(method, "Adding event | type: " + event.getType() + ", name = " +
                            event.getName(), "Evt" );

            // Store event offline
            new EventStorage( context ).store( event );

            if( sendNow ) {
                // Send all events that are stored on the device
                return EventManager.sendAllEvents( context );

            } else {
                return new RequestResult(true, null, null);
            }
        } catch (IOException e) {
            return new RequestResult( false, null, e );
        }
    }

    /**
     * The StoredEvent list is converted by EventsJsonParser, which can throw ParseException, and
     * is put under EVENTS_KEY.
     */
    private static JSONObject buildEventsJson( ArrayList<EventStorage.StoredEvent> events ) throws JSONException, ParseException {

        JSONObject result = new JSONObject();
        result.put( EVENTS_KEY, EventsJsonParser.toJsonArray( events ) );
        return result;
    }
}
