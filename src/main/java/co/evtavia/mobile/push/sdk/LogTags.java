/*
 * Holds short string constants, grouped by SDK area, for labelling log output; as interface fields
 * they are implicitly public, static and final, so a class can read them or implement the
 * interface to use them unqualified.
 */
package co.evtavia.mobile.push.sdk;

import app.strings.StringDecoder;

public interface LogTags {

    String TAG_ATTRIBUTES = "Attr";
    String TAG_BROADCAST = "BrdCst";
    String TAG_BEACON = "Bcn";
    String TAG_GEOFENCE = "Geo";
    String TAG_LOCATION = "Loc";
    String TAG_MESSAGING_SERVICE = "MsgSvc";

    String TAG_PLUGIN = "Plg";
    String TAG_PLUGIN_INAPP = "PlgInA";
    String TAG_PLUGIN_INBOX = "PlgIbx";

    String TAG_SDK_LIFECYCLE = "SdLfck";
    String TAG_SDK_LIFECYCLE_REGISTRATION = "SdReg";
    String TAG_SDK_LIFECYCLE_MESSAGING_SERVICE_REGISTRATION = "SdMsgReg";
    String TAG_SDK_LIFECYCLE_INIT = "SdInit";

    String TAG_MEDIA = "Notif";

    String TAG_SERVER_API = "SrvA";

    String TAG_DB = "DB";

    /**
     * These four are decoded when the interface is first initialised, so unlike the literals above
     * they are not compile-time constants and are not inlined into callers.
     */
    String TAG_EVENTS = StringDecoder.decode("3159");
    String TAG_NOTIFICATION = StringDecoder.decode("3160");
    String TAG_SDK_LIFECYCLE_ACTIVITY = StringDecoder.decode("3161");
    String TAG_TASK = StringDecoder.decode("3162");
}
