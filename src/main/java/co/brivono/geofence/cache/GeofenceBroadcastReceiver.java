/*
 * Receives geofence broadcasts from Play services. Each enter, exit or dwell transition becomes a
 * stored state change, a reported location event and an in-app feedback broadcast. onReceive
 * checks the intent and the parsed event, filters the transition type and passes the triggering
 * geofences to handleGeofenceTransitions. That method holds the GeofenceStateManager lock while it
 * compares each geofence's stored state with the new transition, so repeated transitions are
 * dropped. getlocationApi resolves the location payload from the custom-location database or from
 * LocationManager2, and getErrorString turns error codes into log text.
 */
package co.brivono.geofence.cache;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import co.dortatix.sdk.core.Logger;
import co.evtavia.mobile.push.sdk.LogTags;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive.CognitiveDatabase;
import co.dortatix.mobile.push.sdk.api.EventTypes;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import app.strings.StringDecoder;

import java.util.List;

import org.json.JSONException;

/**
 * Receiver for geofence events.
 */

public class GeofenceBroadcastReceiver extends BroadcastReceiver implements LogTags {

    private final static String TAG = "@Location.@Geofence.@BroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive", "Loc", "Geo");
        // The parsed event is used only after both it and the intent are checked for null below.
        GeofencingEvent _event = GeofencingEvent.fromIntent(intent);

        if (intent != null && _event != null) {
            // An error event carries no transition data, so only the mapped error text is logged
            // before returning.
            if (_event.hasError()) {
                Logger.e(TAG, StringDecoder.decryptStringChecked("4331") + getErrorString(_event.getErrorCode()), "Loc", "Geo");
                return;
            }

            int transitionType = _event.getGeofenceTransition();
            Logger.d(TAG, "received geofence event: " + transitionType, "Loc", "Geo");

            // Only the three standard transitions are processed; any other value is logged and
            // dropped.
            if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER
                    || transitionType == Geofence.GEOFENCE_TRANSITION_EXIT
                    || transitionType == Geofence.GEOFENCE_TRANSITION_DWELL) {
                List transitionTriggeredGeofences = _event.getTriggeringGeofences();
                Logger.v(TAG, "onHandleIntent: received geofences: " + this.buildRequestIdsString(transitionTriggeredGeofences), "Loc", "Geo");

                // A null or empty trigger list leaves all state untouched. The log line above
                // still runs, because buildRequestIdsString accepts null.
                if (transitionTriggeredGeofences != null && !transitionTriggeredGeofences.isEmpty()) {
                    this.handleGeofenceTransitions(context, transitionType, transitionTriggeredGeofences);
                }
            } else {
                Logger.v(TAG, "onHandleIntent: unhandled transition type: " + transitionType, "Loc", "Geo");
            }

        } else {
            // Reached when the intent or the parsed event is null. The background location
            // permission is checked only to add a log line when it is not granted; nothing is
            // retried.
            boolean backgroundLocationAllowed = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!backgroundLocationAllowed) {
                Logger.d(TAG, StringDecoder.decryptStringChecked("4332"), "Loc", "Geo");
            }
            Logger.d(TAG, "Geofence data is null " + intent, "Loc", "Geo");
        }
    }

    /**
     * Builds a log string from the StringDecoder prefix, the request ids joined by ", ", and a
     * closing "}". For ids a and b it yields prefix + "a, b}"; for a null or empty list it yields
     * prefix + "}".
     */
    private String buildRequestIdsString(List<Geofence> triggeringGeofenceIds) {
        StringBuilder b = new StringBuilder(StringDecoder.decryptStringChecked("4327"));

        if (triggeringGeofenceIds != null && !triggeringGeofenceIds.isEmpty()) {
            b.append(triggeringGeofenceIds.get(0).getRequestId());

            for (int i = 1; i < triggeringGeofenceIds.size(); ++i) {
                b.append(", ");
                b.append(triggeringGeofenceIds.get(i).getRequestId());
            }
        }

        b.append("}");
        return b.toString();
    }

    /**
     * Get location definition from currently registered locations list.
     * If location not found in locations list a fake location is created
     * @param context  context used to get location
     * @param locationId id of location
     * @param customId flag indication whether current location is custom
     * @return fetched (or created) location
     */
    private GeofenceDefinition getlocationApi(Context context, String locationId, boolean customId) {
        GeofenceDefinition result = null;
        // Custom ids, with their prefix already stripped by the caller, are looked up in the
        // CognitiveDatabase custom location table; all other ids go to LocationManager2.
        if (customId) {
            CognitiveDatabase db = CognitiveDatabase.getInstance(context);
            result = (GeofenceDefinition)db.getCustomLocationAccess().getInstance(locationId);
        } else {
            result = LocationManager2.getLocation(context, locationId);
        }

        // A missing definition falls back to a placeholder at latitude and longitude 0 with radius
        // and dwell -1, so the caller can still serialize and broadcast a payload.
        if (result == null) {
            result = new GeofenceLocation(locationId, 0f, 0f, -1, -1);
        }

        return result;
    }

    /**
     * Handle transition to location
     * @param context Context
     * @param geofenceTransition transition entered/exited/dwell
     * @param triggeringGeofences list of relevant static locations
     */
    private void handleGeofenceTransitions(Context context, int geofenceTransition, List<Geofence> triggeringGeofences) {
        // Holding GeofenceStateManager.SYNC_OBJ makes the read and the update of each stored state
        // one step against other code that locks the same object. Without it, two deliveries of
        // one transition could both pass the checks below.
        synchronized(GeofenceStateManager.SYNC_OBJ) {
            GeofenceStateManager stateStore;
            stateStore = GeofenceStateManager.getInstance(context);

            String geofenceId;
            String locationTypeStr;
            GeofenceState expectedState;

            for (Geofence geofence : triggeringGeofences) {
                geofenceId = geofence.getRequestId();

                // The state is read with the full request id, before any prefix is removed. A null
                // result means no state is stored yet, and every branch below treats it as a fresh
                // geofence.
                expectedState = stateStore.getGeofenceState(geofenceId);

                // custom location ids carry a "custom_" prefix that is stripped for the location
                // and its event; the state stays under the full request id
                boolean customLocation;
                if (geofenceId.startsWith("custom_")) {
                    // 7 is the length of "custom_", so "custom_42" becomes "42" with the type
                    // "custom".
                    geofenceId = geofenceId.substring(7);
                    locationTypeStr = "custom";
                    customLocation = true;
                } else {
                    locationTypeStr = "geofence";
                    customLocation = false;
                }

                try {
                    // Each branch stores the new state, reports the event, then builds and
                    // broadcasts the location JSON. A JSONException from the JSON step is caught
                    // after the state and the event are already recorded, so only that geofence's
                    // broadcast is skipped and the loop moves on.
                    if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                        // Enter fires only when no state exists or the stored state is not
                        // entered, so a repeated enter is dropped.
                        if (expectedState == null || !expectedState.isEntered()) {
                            GeofenceStateManager.getInstance(context).setGeofenceEntered(geofence.getRequestId(), true);
                            LocationEventService.reportLocationEvent(context, locationTypeStr, geofenceId, StringDecoder.decryptStringChecked("4329"));

                            GeofenceDefinition location = getlocationApi(context, geofenceId, customLocation);
                            Bundle data = new Bundle();
                            data.putString("co.ralbevio.mobile.push.sdk.GEOFENCE", GeofenceJson.toJson(location).toString());
                            MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.GEOFENCE_ENTRY, data, null);
                        }
                    } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                        // Exit fires when no state exists or the geofence is stored as entered; an
                        // exit for a geofence already marked as outside is dropped.
                        if (expectedState == null || expectedState.isEntered()) {
                            GeofenceStateManager.getInstance(context).setGeofenceEntered(geofence.getRequestId(), false);
                            LocationEventService.reportLocationEvent(context, locationTypeStr, geofenceId, "exit");

                            GeofenceDefinition location = getlocationApi(context, geofenceId, customLocation);
                            Bundle data = new Bundle();
                            data.putString("co.ralbevio.mobile.push.sdk.GEOFENCE", GeofenceJson.toJson(location).toString());
                            MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.GEOFENCE_EXIT, data, null);
                        }
                    } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                        // Dwell fires only when no state exists or the dwelled flag is not yet
                        // set.
                        if (expectedState == null || !expectedState.isDwelled()) {

                            GeofenceStateManager.getInstance(context).setGeofenceDwelled(geofence.getRequestId());
                            LocationEventService.reportLocationEvent(context, locationTypeStr, geofenceId, "dwell");

                            GeofenceDefinition location = getlocationApi(context, geofenceId, customLocation);
                            Bundle data = new Bundle();
                            data.putString(StringDecoder.decryptStringChecked("4330"), GeofenceJson.toJson(location).toString());
                            MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.GEOFENCE_DWELL, data, null);
                        }
                    }
                } catch (JSONException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Maps the three listed geofencing error codes to log text. Every other code, including 0 and
     * negative values, gives "Unknown error".
     */
    public static String getErrorString(int errorCode) {
        switch(errorCode) {
            case 1000:
                return "Geofence not available";
            case 1001:
                return StringDecoder.decryptStringChecked("4328");
            case 1002:
                return "Too many pending intents";
            default:
                return "Unknown error";
        }
    }
}
