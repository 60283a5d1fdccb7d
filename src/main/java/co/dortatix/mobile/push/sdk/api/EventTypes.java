package co.dortatix.mobile.push.sdk.api;

/**
 * The kinds of feedback the SDK broadcasts to the app's receivers (BaseMceReceiver).
 */
public class EventTypes {

    public static class EventGroup {

        public enum BroadcastAction {
            MESSAGE_RECEIVED,
            ILLEGAL_MESSAGE_RECEIVED,
            SDK_REGISTERED,
            SDK_REGISTRATION_CHANGED,
            SDK_REGISTRATION_UPDATED,
            DELIVERY_CHANNEL_REGISTERED,
            SDK_ERROR,
            SESSION_START,
            SESSION_END,
            NOTIFICATION_ACTION,
            ATTRIBUTES_OPERATION,
            SEND_EVENTS,
            GEOFENCE_ENTRY,
            GEOFENCE_EXIT,
            GEOFENCE_DWELL,
            IBEACON_ENTRY,
            IBEACON_EXIT,
            IBEACON_DWELL,
            LOCATION_UPDATE,
            ACTION_NOT_REGISTERED,
            ACTION_NOT_YET_REGISTERED,
            INBOX_COUNT_UPDATE
        }
    }
}
