/*
 * Turns an Android broadcast Intent into one call on a LocationEvents listener. Intents with the
 * SDK notifier action carry a type string naming a BroadcastAction constant and a Bundle of
 * extras. Each constant maps to one callback, after reading times and strings from the bundle or
 * parsing its JSON payloads into SDK objects. Intents with any other action go to
 * onNonMceBroadcast unchanged. Attribute operations reach the listener through a small private
 * holder class. Errors are logged and never thrown: lookup and parse errors per action, and any
 * other Throwable at the outer level.
 */
package co.ralbevio.mobile.push.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth.IBeaconJson;
import co.quanenix.mobile.push.sdk.events.EventsJsonParser;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.evtavia.mobile.push.sdk.LogTags;
import co.quanenix.mobile.push.sdk.api.notification.NotificationDetails;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.fenvomex.push.client.sdk.api.attribute.AttributesOperation;
import co.dortatix.mobile.push.sdk.api.EventTypes;
import co.brivono.geofence.cache.GeofenceJson;
import co.brivono.geofence.cache.GeofenceLocation;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth.IBeacon;
import co.brivono.geofence.cache.LocationUtils;
import co.dortatix.attributes.AttributeSerializer;
import co.dortatix.sdk.core.Logger;
import co.ralbevio.mobile.push.sdk.notification.AlertProcessor;

import app.strings.StringDecoder;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helper with only static dispatch; the receiver that owns the Intent supplies the
 * listener on every call.
 */
public class EventBroadcastUtil implements LogTags {
    private static final String TAG = "EventBroadcastUtil";

    /**
     * Reads the notifier type, chooses the callback with a switch and lets no exception escape. At
     * most one listener method runs per call, and none runs when the type extra is missing, when
     * its name matches no constant, or when parsing fails.
     */
    public static void dispatchBroadcast(Context context, Intent intent, LocationEvents listener) {
        // Both decoded keys are fetched once and reused below: the type key for reading the extra
        // and for removing it again in the illegal-message case.
        String typeExtraKey = StringDecoder.decryptStringChecked("2920");
        String actionLogPrefix = StringDecoder.decryptStringChecked("2921");

        try {
            Logger.d(TAG, "broadcast received: notification = " + intent.getAction(), "BrdCst");
            // A null action makes this call throw; the outer Throwable handler catches that, so no
            // callback runs for such an Intent.
            if (intent.getAction().equals("co.ralbevio.mobile.push.sdk.NOTIFIER")) {

                String notifierType = intent.getStringExtra(typeExtraKey);
                // A notifier Intent without a type extra is dropped silently, with no log and no
                // callback.
                if (notifierType != null) {

                    // The bundle is read once and shared by every case. If it is absent, each case
                    // that reads it throws and ends in the outer handler.
                    Bundle bundle = intent.getBundleExtra("co.ralbevio.mobile.push.sdk.BUNDLE_EXTRAS");
                    try {
                        // valueOf throws IllegalArgumentException for a name that matches no
                        // constant; for example, a type of "FOO" is logged as "Unknown broadcast
                        // notification: FOO" by the handler after the switch.
                        EventTypes.EventGroup.BroadcastAction broadcastAction = EventTypes.EventGroup.BroadcastAction.valueOf(notifierType);
                        Logger.d(TAG, actionLogPrefix + broadcastAction);

                        // Decoded before the switch because the three geofence cases share the
                        // first key and the notification-related cases use the second as a log
                        // tag.
                        String geofenceExtraKey = StringDecoder.decryptStringChecked("2922");
                        String notificationLogTag = StringDecoder.decryptStringChecked("2923");
                        switch (broadcastAction) {
                            case MESSAGE_RECEIVED: {
                                Logger.d(TAG, StringDecoder.decryptStringChecked("2931"), "BrdCst");
                                try {
                                    // Details are built from the complete bundle first; only then
                                    // are "alert" and "mce" removed, so the listener gets a bundle
                                    // without those keys. Removing them earlier would hide them
                                    // from AlertProcessor.
                                    NotificationDetails notificationDetails = AlertProcessor.getNotificationDetails(context, bundle);
                                    bundle.remove("alert");
                                    bundle.remove("mce");
                                    listener.onMessage(context, notificationDetails, bundle);
                                } catch (JSONException e) {
                                    // A JSONException here is handled in place, so the listener
                                    // gets no onMessage call and the outer handlers are never
                                    // reached.
                                    Logger.e(TAG, "Failed to parse messaging service message", e, "BrdCst", notificationLogTag);
                                }
                                break;
                            }
                            case SDK_REGISTERED: {
                                Logger.d(TAG, "Broadcast receiver received an sdk registration event", "BrdCst", "SdLfck", "SdReg");
                                listener.onSdkRegistered(context);
                                break;
                            }
                            case DELIVERY_CHANNEL_REGISTERED: {
                                Logger.d(TAG, "Broadcast receiver received messaging service registration event", "BrdCst", "MsgSvc", "SdMsgReg");
                                listener.onMessagingServiceRegistered(context);
                                break;
                            }
                            case SDK_REGISTRATION_CHANGED: {
                                Logger.d(TAG, StringDecoder.decryptStringChecked("2930"), "BrdCst", "SdLfck", "SdReg");
                                listener.onSdkRegistrationChanged(context);
                                break;
                            }
                            case SDK_REGISTRATION_UPDATED: {
                                Logger.d(TAG, "Broadcast receiver received a sdk registration updated event", "BrdCst", "SdLfck", "SdReg");
                                listener.onSdkRegistrationUpdated(context);
                                break;
                            }
                            case SDK_ERROR: {
                                Logger.d(TAG, "Broadcast receiver received a registration error", "BrdCst");
                                // The error id comes from the Intent's own extras, not from the
                                // bundle.
                                listener.onC2dmError(context, intent.getStringExtra("co.ralbevio.mobile.push.sdk.ERROR_ID_EXTRA"));
                                break;
                            }

                            case SESSION_START: {
                                Logger.d(TAG, "Broadcast receiver received a session start event", "BrdCst", "SdLfck", "SdAct");
                                // getLong returns 0 for a missing key, so an absent event time
                                // becomes a Date at the Unix epoch rather than an error.
                                long eventTime = bundle.getLong("co.ralbevio.mobile.push.sdk.EVENT_TIME");
                                listener.onSessionStart(context, new Date(eventTime));
                                break;
                            }
                            case SESSION_END: {
                                Logger.d(TAG, "Broadcast receiver received a session end event", "BrdCst", "SdLfck", "SdAct");
                                long eventTime = bundle.getLong("co.ralbevio.mobile.push.sdk.EVENT_TIME");
                                // A second long, read under a decoded key, is passed through
                                // unchanged as the third callback argument; it also defaults to 0
                                // when absent.
                                long sessionExtra = bundle.getLong(StringDecoder.decryptStringChecked("2929"));
                                listener.onSessionEnd(context, new Date(eventTime), sessionExtra);
                                break;
                            }
                            case NOTIFICATION_ACTION: {
                                Logger.d(TAG, "Broadcast receiver received a notification event", "BrdCst", notificationLogTag);
                                long eventTime = bundle.getLong("co.ralbevio.mobile.push.sdk.EVENT_TIME");
                                // The three strings may be null if their keys are absent; they are
                                // passed to the listener as they are.
                                listener.onNotificationAction(context, new Date(eventTime), bundle.getString("co.ralbevio.mobile.push.sdk.PUSH_TYPE"), bundle.getString("co.ralbevio.mobile.push.sdk.ACTION_TYPE"), bundle.getString("co.ralbevio.mobile.push.sdk.ACTION_VALUE"));
                                break;
                            }
                            case ATTRIBUTES_OPERATION: {
                                Logger.d(TAG, "Broadcast receiver received a attributes operation event", "BrdCst", "Attr");
                                // An operation-type name that matches no constant throws
                                // IllegalArgumentException, caught after the switch. A missing
                                // name makes valueOf throw as well.
                                AttributesOperation.AttributesOperationType type = AttributesOperation.AttributesOperationType.valueOf(bundle.getString("co.ralbevio.mobile.push.sdk.OPERATION_TYPE"));
                                // Only update and delete are handled; any other constant reaches
                                // the outer break with no callback.
                                switch (type) {
                                    case updateAttributes: {
                                        String attributeJson = bundle.getString(StringDecoder.decryptStringChecked("2928"));
                                        // Malformed JSON throws JSONException, which the handler
                                        // after the switch logs as "Failed to parse json".
                                        JSONArray jsonAttributes = new JSONArray(attributeJson);
                                        List<Attribute> attributes = AttributeSerializer.fromJSONArray(jsonAttributes);
                                        // An update carries only attributes, so the key list is
                                        // null.
                                        listener.onAttributesOperation(context, new AttributesOperationImpl(type, attributes, null));
                                        break;
                                    }
                                    case deleteAttributes: {
                                        String attributeKeysJson = bundle.getString("co.ralbevio.mobile.push.sdk.ATTRIBUTE_KEYS");
                                        JSONArray jsonAttributeKeys = new JSONArray(attributeKeysJson);
                                        List<String> attributeKeys = MessagingManager.JsonUtils.fromJSONArray(jsonAttributeKeys);
                                        // A delete carries only key names, so the attribute list
                                        // is null.
                                        listener.onAttributesOperation(context, new AttributesOperationImpl(type, null, attributeKeys));
                                        break;
                                    }
                                }
                                break;
                            }
                            case SEND_EVENTS: {
                                Logger.d(TAG, "Broadcast receiver received a send events event", "BrdCst", "Evt");
                                String savedEventsJson = bundle.getString(StringDecoder.decryptStringChecked("2927"));
                                // The whole saved-events array is parsed before the listener sees
                                // anything; one bad element fails the entire dispatch.
                                JSONArray jsonEvents = new JSONArray(savedEventsJson);
                                listener.onEventsSend(context, EventsJsonParser.fromJSONArray(jsonEvents));
                                break;
                            }
                            case ILLEGAL_MESSAGE_RECEIVED: {
                                Logger.d(TAG, "Broadcast receiver received an illegal notification event", "BrdCst", notificationLogTag);
                                // Package and action are read first because the removals that
                                // follow delete the extras that hold them.
                                String intentPackage = intent.getStringExtra("co.ralbevio.mobile.push.sdk.INTENT_PACKAGE");
                                String intentAction = intent.getStringExtra(StringDecoder.decryptStringChecked("2926"));
                                // The SDK routing extras are stripped, the original target package
                                // and action are restored, and the bundle's entries are copied
                                // back as top-level extras. The listener thus gets an Intent
                                // shaped like the one first addressed to the app.
                                intent.removeExtra("co.ralbevio.mobile.push.sdk.INTENT_PACKAGE");
                                intent.removeExtra("co.ralbevio.mobile.push.sdk.INTENT_ACTION");
                                intent.removeExtra(typeExtraKey);
                                intent.removeExtra("co.ralbevio.mobile.push.sdk.BUNDLE_EXTRAS");
                                intent.setPackage(intentPackage);
                                intent.setAction(intentAction);
                                intent.putExtras(bundle);
                                listener.onIllegalNotification(context, intent);
                                break;
                            }

                            case GEOFENCE_ENTRY: {
                                Logger.d(TAG, "Broadcast receiver received a geofence entry event", "BrdCst", "Loc", "Geo");
                                try {
                                    String geofenceJson = bundle.getString(geofenceExtraKey);
                                    // JSON errors in the location and beacon cases are caught
                                    // locally, so a bad payload produces only the debug line and
                                    // no callback.
                                    GeofenceLocation geofence = GeofenceJson.fromJson(new JSONObject(geofenceJson));
                                    listener.onLocationEvent(context, geofence, LocationEvents.GeofenceEvent.geofence, LocationEvents.LocationMode.enter);
                                } catch (JSONException e) {
                                    // unparsable location data is skipped
                                }
                                break;
                            }
                            case GEOFENCE_EXIT: {
                                Logger.d(TAG, "Broadcast receiver received a geofence exit event", "BrdCst", "Loc", "Geo");
                                try {
                                    String geofenceJson = bundle.getString(geofenceExtraKey);
                                    GeofenceLocation geofence = GeofenceJson.fromJson(new JSONObject(geofenceJson));
                                    // Same parsing as entry; only the LocationMode passed differs.
                                    listener.onLocationEvent(context, geofence, LocationEvents.GeofenceEvent.geofence, LocationEvents.LocationMode.exit);
                                } catch (JSONException e) {
                                    // unparsable location data is skipped
                                }
                                break;
                            }
                            case GEOFENCE_DWELL: {
                                Logger.d(TAG, StringDecoder.decryptStringChecked("2925"), "BrdCst", "Loc", "Geo");
                                try {
                                    String geofenceJson = bundle.getString(geofenceExtraKey);
                                    GeofenceLocation geofence = GeofenceJson.fromJson(new JSONObject(geofenceJson));
                                    // The log message comes from the decoder while the payload key
                                    // is the shared geofence key.
                                    listener.onLocationEvent(context, geofence, LocationEvents.GeofenceEvent.geofence, LocationEvents.LocationMode.dwell);
                                } catch (JSONException e) {
                                    // unparsable location data is skipped
                                }
                                break;
                            }
                            case IBEACON_ENTRY: {
                                Logger.d(TAG, "Broadcast receiver received a beacon entry event", "BrdCst", "Loc", "Bcn");
                                try {
                                    String beaconJson = bundle.getString("co.ralbevio.mobile.push.sdk.IBEACON");
                                    // Beacon payloads use a fixed key and their own parser, but
                                    // follow the same pattern as the geofence cases.
                                    IBeacon beacon = IBeaconJson.fromBeaconJson(new JSONObject(beaconJson));
                                    listener.onLocationEvent(context, beacon, LocationEvents.GeofenceEvent.ibeacon, LocationEvents.LocationMode.enter);
                                } catch (JSONException e) {
                                    // unparsable location data is skipped
                                }
                                break;
                            }
                            case IBEACON_EXIT: {
                                Logger.d(TAG, "Broadcast receiver received a beacon exit event", "BrdCst", "Loc", "Bcn");
                                try {
                                    String beaconJson = bundle.getString("co.ralbevio.mobile.push.sdk.IBEACON");
                                    IBeacon beacon = IBeaconJson.fromBeaconJson(new JSONObject(beaconJson));
                                    // Beacon exit, reported with LocationMode.exit.
                                    listener.onLocationEvent(context, beacon, LocationEvents.GeofenceEvent.ibeacon, LocationEvents.LocationMode.exit);
                                } catch (JSONException e) {
                                    // unparsable location data is skipped
                                }
                                break;
                            }
                            case IBEACON_DWELL: {
                                Logger.d(TAG, "Broadcast receiver received a beacon dwell event", "BrdCst", "Loc", "Bcn");
                                try {
                                    String beaconJson = bundle.getString("co.ralbevio.mobile.push.sdk.IBEACON");
                                    IBeacon beacon = IBeaconJson.fromBeaconJson(new JSONObject(beaconJson));
                                    // Beacon dwell, reported with LocationMode.dwell.
                                    listener.onLocationEvent(context, beacon, LocationEvents.GeofenceEvent.ibeacon, LocationEvents.LocationMode.dwell);
                                } catch (JSONException e) {
                                    // unparsable location data is skipped
                                }
                                break;
                            }
                            case LOCATION_UPDATE: {
                                Logger.d(TAG, "Broadcast receiver received a location update event", "BrdCst", "Loc");
                                try {
                                    // The location stays null unless the bundle holds the checked
                                    // key, and the listener is still called with that null.
                                    Location location = null;
                                    if (bundle.containsKey(StringDecoder.decryptStringChecked("2924"))) {
                                        String geofenceJson = bundle.getString("co.ralbevio.mobile.push.sdk.LOCATION");
                                        location = LocationUtils.jsonToLocation(new JSONObject(geofenceJson));
                                    }
                                    listener.onLocationUpdate(context, location);
                                } catch (JSONException e) {
                                    // unparsable location data is skipped
                                }
                                break;
                            }
                            case ACTION_NOT_REGISTERED: {
                                // No debug log is written for the two action-registration cases;
                                // the action type may be null if absent.
                                String actionType = bundle.getString("co.ralbevio.mobile.push.sdk.ACTION_TYPE");
                                listener.onActionNotRegistered(context, actionType);
                                break;
                            }
                            case ACTION_NOT_YET_REGISTERED: {
                                String actionType = bundle.getString("co.ralbevio.mobile.push.sdk.ACTION_TYPE");
                                listener.onActionNotYetRegistered(context, actionType);
                                break;
                            }
                            case INBOX_COUNT_UPDATE: {
                                // Needs no bundle data; the callback alone signals that the inbox
                                // count changed.
                                listener.onInboxCountUpdate(context);
                            }
                            // This break sits outside the case block but still ends the case
                            // before default.
                            break;
                            default: {
                                // Reached only by constants that have no case above, since unknown
                                // names already failed in valueOf.
                                Logger.e(TAG, "Unknown broadcast notification: " + notifierType, "BrdCst");
                                break;
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        // Also catches IllegalArgumentException raised while reading the attribute
                        // operation type, so such errors carry the same "Unknown broadcast
                        // notification" message.
                        Logger.e(TAG, "Unknown broadcast notification: " + notifierType, e, "BrdCst");
                    } catch (JSONException e) {
                        // Collects JSON failures from the attribute and send-events cases; the
                        // message, geofence, beacon and location cases catch theirs locally.
                        Logger.e(TAG, "Failed to parse json: " + notifierType, e, "BrdCst");
                    } catch (ParseException e) {
                        // Checked ParseException from one of the parser calls in the switch,
                        // logged with the same text as JSON errors.
                        Logger.e(TAG, "Failed to parse json: " + notifierType, e, "BrdCst");
                    }
                } else {
                    return;
                }
            } else {
                // Intents with any other action are forwarded unchanged, without reading the type
                // or bundle.
                listener.onNonMceBroadcast(context, intent);
            }

        } catch (Throwable t) {
            // Final guard: null pointers, listener exceptions and any other Throwable end here, so
            // the broadcast receiver never sees them.
            Logger.e(TAG, "Failed recieve broadcast", t, "BrdCst");
        }
    }

    /**
     * Immutable-by-use value holder giving the listener an AttributesOperation; the dispatcher
     * sets exactly one of the two lists per instance.
     */
    private static class AttributesOperationImpl implements AttributesOperation {
        private List<Attribute> attributes;
        private List<String> attributeKeys;
        private AttributesOperation.AttributesOperationType type;

        /**
         * Lists are stored as given, without copying or null checks.
         */
        private AttributesOperationImpl(AttributesOperation.AttributesOperationType type, List<Attribute> attributes, List<String> attributeKeys) {
            this.attributes = attributes;
            this.attributeKeys = attributeKeys;
            this.type = type;
        }

        @Override
        public List<Attribute> getAttributes() {
            return attributes;
        }

        @Override
        public List<String> getAttributeKeys() {
            return attributeKeys;
        }

        @Override
        public AttributesOperation.AttributesOperationType getType() {
            return type;
        }

        @Override
        public boolean isChannel() {
            return false;
        }
    }
}
