/*
 * Routes push messaging through one static provider slot. A static table maps configured service
 * types to providers. initialize2 checks the app key, stores it with the SDK version, then selects
 * and initializes the provider for the configured type. handleMessageReceived refreshes location
 * and notification state, then broadcasts the message and hands it to alert processing.
 * onTokenReported stores a changed token under MESSAGING_SYNC, broadcasts a channel-registered
 * event and may queue a registration update; the provider slot is shared state that initialize2 or
 * setMessagingServiceImpl should set before register or getServiceName are relied on.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.talrolor.mobile.push.sdk.messaging.fcm.FcmServiceProvider;
import co.brivono.geofence.cache.LocationManager2;
import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import co.evtavia.mobile.push.sdk.LogTags;
import co.ralbevio.mobile.push.sdk.notification.NotificationUtils;
import co.ralbevio.mobile.push.sdk.notification.AlertProcessor;
import co.dortatix.sdk.core.Logger;
import co.zenvenix.registration.RegistrationClient;
import co.zenvenix.registration.DeliveryQueue;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.MceServiceProvider;
import co.dortatix.mobile.push.sdk.api.EventTypes;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.dortatix.sdk.core.MceConfig;

import app.broadcast.BroadcastDispatcher;
import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MessagingManager implements LogTags {

    private static final String TAG = "MessagingManager";

    /**
     * Lock held by onTokenReported around reading, comparing and writing the stored token; it is
     * public, so code outside this class can hold the same lock.
     */
    public static final Object MESSAGING_SYNC = new Object();

    /**
     * Lookup table for setMessagingServiceImpl: the fcm entry is added in the static block and the
     * custom entry by registerCustomMessagingService.
     */
    private static final Map<MceConfig.MessagingServiceType, MceServiceProvider> NAME_TO_MESSAGING_SERVICE = new HashMap<>();
    /**
     * Current provider used by register, getServiceName and initialize2; it starts as the silent
     * provider and is replaced on each setMessagingServiceImpl call.
     */
    private static MceServiceProvider messagingService;

    static {
        NAME_TO_MESSAGING_SERVICE.put(MceConfig.MessagingServiceType.fcm, new FcmServiceProvider());
        // Default service until one is configured
        messagingService = new SilentMessagingService();
    }

    /**
     * Must run before initialize2 or setMessagingServiceImpl select the custom type, otherwise
     * that lookup falls back to the no-op provider; a second call replaces the first provider.
     */
    public static void registerCustomMessagingService(MceServiceProvider serviceProvider) {
        NAME_TO_MESSAGING_SERVICE.put(MceConfig.MessagingServiceType.custom, serviceProvider);
    }

    /**
     * Fails with IllegalArgumentException before storing anything when the config has no app key;
     * otherwise it records SDK version and app key, then selects and initializes the provider.
     */
    public static void initialize2(Context context, MceConfig mceConfig) {
        RegistrationClient regClient = (RegistrationClient) MceSdk.getRegistrationClient();
        String appKey = mceConfig.getGcmAppKey();
        String logTag = StringDecoder.decode("3488");
        if (appKey == null) {
            String msg = "Init Process: Couldn't determine FCM AppKey. Verify that you have a correct MceConfig.json";
            Logger.e(TAG, "FCM app key is not available", logTag);
            throw new IllegalArgumentException(msg);
        }

        regClient.setRegisteredSdkVer(context, MceSdk.getSdkVerNumber());
        regClient.setAppKey(context, mceConfig.getGcmAppKey());

        Logger.d(TAG, "Initialized FCM properties", logTag);


        // The lookup can leave the slot null if a null provider was registered for the custom
        // type, which is why the next line checks before calling initialize.
        MessagingManager.setMessagingServiceImpl(context, mceConfig.getMessagingService());
        if (messagingService != null) {
            messagingService.initialize(context, mceConfig);
        }
    }

    /**
     * @param messagingService messaging service to be used by the SDK.
     */
    public static void setMessagingServiceImpl(Context context, MceConfig.MessagingServiceType messagingService) {
        // A type with no table entry, null included, gets a no-op provider that logs an error on
        // each call, unlike the silent default, which logs nothing.
        if (NAME_TO_MESSAGING_SERVICE.containsKey(messagingService)) {
            MessagingManager.messagingService = NAME_TO_MESSAGING_SERVICE.get(messagingService);
        } else {
            MessagingManager.messagingService = new NoOpMessagingService();
        }
    }

    /**
     * Register with messaging service library
     *
     * @param context application context
     * @return true if registered successfully, false otherwise
     */
    public static boolean register(Context context) {
        return messagingService.register(context);
    }

    /**
     * @return Name of messaging service currently in use
     */
    public static String getServiceName(Context context) {
        return messagingService.getServiceName();
    }

    /**
     * A null slot falls back to whether the config names any service; the silent or no-op provider
     * gives false, and any other provider, fcm or custom, gives true.
     */
    public static boolean isEnabledInMCEProperties(Context context, MceConfig mceConfig) {

        if (messagingService == null) {
            return mceConfig.getMessagingService() != null;
        }

        if (messagingService instanceof SilentMessagingService
                || messagingService instanceof NoOpMessagingService) {
            return false;
        } else {
            return true;
        }
    }

    public static String getAppKey(Context context, MceConfig mceConfig) {
        return mceConfig.getGcmAppKey();
    }

    /**
     * Location tasks and notification state are refreshed before the enabled check, so they run
     * even when notifications are off and the method returns early.
     */
    public static void handleMessageReceived(final Context context, final Intent intent) {
        // Verify location tasks
        if (GeofenceStore.isEnableLocations(context)) {
            LocationManager2.verifyLocationTasks(context, true);
        }

        NotificationUtils.syncNotificationState(context);
        Logger.i(TAG, "Message received from messaging service servers", "MsgSvc");

        // Returning here means no MESSAGE_RECEIVED broadcast and no alert for this message.
        if (!MceSdk.getNotificationsClient().isNotificationEnabled(context)) {
            Logger.i(TAG,
                    "Message received from messaging service servers. Notifications are disabled.", "MsgSvc");
            return;
        }

        Logger.i(TAG, StringDecoder.decode("3487"), "MsgSvc");

        final Bundle extras = intent.getExtras();
        // The received broadcast goes out whether or not default notifications are enabled, so
        // listeners see every message that passed the enabled check.
        broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.MESSAGE_RECEIVED, extras, null);
        if (MceSdk.getNotificationsClient().isDefaultNotificationsEnabled(context)) {
            Logger.d(TAG, "Showing notification", "MsgSvc");
            try {
                AlertProcessor.processAlert(context, extras);
            } catch (JSONException e) {
                Logger.e(TAG, "Failed to parse notification payload.", e, "MsgSvc");
                // Payload parse failures are reported through the string overload, which forwards
                // the incoming intent's action, package and extras.
                broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.ILLEGAL_MESSAGE_RECEIVED.toString(), intent);
            }
        } else {
            Logger.d(TAG,
                    "Message received from messaging service servers. Default notification is disabled", "MsgSvc");
        }
    }

    public static MceServiceProvider getMessagingServiceImpl(Context context) {
        return messagingService;
    }

    /**
     * An empty stored id counts as no registration.
     */
    public static boolean hasRegistrationId(Context context) {
        return RegistrationStore.getRegistrationId(context).length() > 0;
    }

    /**
     * Report current token to the SDK
     *
     * @param context application context
     * @param token   current token generated
     */
    public static void onTokenReported(Context context, String token) {
        final String logMsg = StringDecoder.decode("3489");
        SdkState state = MceSdk.getRegistrationClient().getSdkState(context);
        // Tokens reported while the state is unknown, unregistered or stopped are dropped without
        // being stored.
        if (state == null || SdkState.UNREGISTERED.equals(state) || SdkState.STOPPED.equals(state)){
            Logger.d(TAG, "Sdk state is " + state + StringDecoder.decode("3492"));
            return;
        }

        synchronized (MESSAGING_SYNC) {
            String oldToken = RegistrationStore.getRegistrationId(context);
            Logger.d(TAG, "Token reported: " + token + ". Current token is " + oldToken, "MsgSvc");

            // Only a different token is stored and broadcast; a repeated report of the stored
            // token does nothing.
            if (isTokenChanged(token, oldToken)) {
                RegistrationStore.setRegistrationId(context, token);
                // The enabled flag follows the stored id, so reporting an empty token marks the
                // messaging service as disabled.
                RegistrationStore.setMessagingServiceEnabled(context, hasRegistrationId(context));
                Logger.d(StringDecoder.decode("3490"), logMsg + token, "MsgSvc", "BrdCst", "SdReg");

                broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.DELIVERY_CHANNEL_REGISTERED, null, null);

                // During an app key switch the new token is still stored and broadcast, but no
                // registration update is queued.
                if (RegistrationClient.getOldAppKey(context) != null) {
                    Logger.d(TAG, "Switching appkeys, ignoring messaging service registration update.", "MsgSvc");
                    // Ignore the messaging service registration id update.
                    return;
                }
                // The update is queued only once a channel id exists, that is, after the SDK has a
                // registration to update.
                if (MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId() != null) {
                    Logger.d(TAG, StringDecoder.decode("3491"), "MsgSvc", "SdReg");
                    DeliveryQueue.addToQueue(context, DeliveryQueue.DeliveryAction.SDK_REGISTRATION_UPDATE);
                }
            }
        }
    }

    /**
     * Builds a package-scoped notifier intent that copies action, package and extras from
     * fromIntent, so fromIntent must not be null.
     */
    public static void broadcastFeedback(Context context, String message, Intent fromIntent) {
        Intent toIntent = new Intent();
        toIntent.setPackage(context.getPackageName());

        toIntent.setAction("co.ralbevio.mobile.push.sdk.NOTIFIER");
        toIntent.putExtra(StringDecoder.decryptStringChecked("2920"), message);

        toIntent.putExtra("co.ralbevio.mobile.push.sdk.INTENT_ACTION", fromIntent.getAction());
        toIntent.putExtra("co.ralbevio.mobile.push.sdk.INTENT_PACKAGE", fromIntent.getPackage());
        toIntent.putExtra(StringDecoder.decode("3486"), fromIntent.getExtras());
        BroadcastDispatcher.sendBroadcast(context, toIntent);
    }

    /**
     * Same action and package as the other overload; the bundle is attached only when non-null,
     * while extData is always put, even as null.
     */
    public static void broadcastFeedback(Context context, EventTypes.EventGroup.BroadcastAction broadcastAction, Bundle bundle, String extData) {
        Intent toIntent = new Intent();
        toIntent.setPackage(context.getPackageName());
        toIntent.setAction("co.ralbevio.mobile.push.sdk.NOTIFIER");
        toIntent.putExtra(StringDecoder.decryptStringChecked("2920"), broadcastAction.toString());
        if (bundle != null) {
            toIntent.putExtra("co.ralbevio.mobile.push.sdk.BUNDLE_EXTRAS", bundle);
        }
        toIntent.putExtra(StringDecoder.decode("3485"), extData);
        BroadcastDispatcher.sendBroadcast(context, toIntent);
    }

    /**
     * Three outcomes: null when no channel id exists, the stored id when the service is enabled,
     * and an empty string when it is disabled.
     */
    public static String getRegistrationId(Context context) {
        if (RegistrationClient.getChannelId(context) == null) {
            return null;
        }
        if (RegistrationStore.isMessagingServiceEnabled(context)) {
            return ((RegistrationClient) MceSdk.getRegistrationClient()).getStoredRegistrationId(context);
        } else {
            return "";
        }
    }

    /**
     * Null-safe comparison: null against null gives false, null against "a" or "a" against null
     * gives true, and "a" against "a" gives false.
     */
    private static boolean isTokenChanged(String newToken, String oldToken) {
        if (newToken == null) {
            return oldToken != null;
        } else {
            return !newToken.equals(oldToken);
        }
    }

    /**
     * @return always false
     * @deprecated Do not use.
     */
    @Deprecated
    public static boolean isMessagingEnabled(MceConfig mceConfig, Context context) {
        return false;
    }

    /**
     * Selected for any type missing from the table; register reports failure and getServiceName
     * returns null, each after logging an error.
     */
    private static class NoOpMessagingService implements MceServiceProvider {

        @Override
        public void initialize(Context context, MceConfig mceConfig) {
            Logger.e(TAG, StringDecoder.decode("3412"), "MsgSvc");
        }

        @Override
        public boolean register(Context context) {
            Logger.e(TAG, "No messaging service found", "MsgSvc");
            return false;
        }

        @Override
        public String getServiceName() {
            Logger.e(TAG, "No messaging service found", StringDecoder.decode("3411"));
            return null;
        }
    }

    /**
     * Default before any selection; it fails quietly, and isEnabledInMCEProperties treats it like
     * the no-op provider as disabled.
     */
    private static class SilentMessagingService implements MceServiceProvider {

        @Override
        public String getServiceName() {
            // Intentionally left blank
            return null;
        }

        @Override
        public void initialize(Context context, MceConfig mceConfig) {
            // Intentionally left blank
        }

        @Override
        public boolean register(Context context) {
            // Intentionally left blank
            return false;
        }

    }

    /**
     * Conversion helpers between string collections and JSON arrays: a null input gives null, and
     * element order is kept.
     */
    public static class JsonUtils {

        public static JSONArray toJsonArray(List<String> strings) throws JSONException {
            if (strings == null) {
                return null;
            }
            JSONArray array = new JSONArray();
            for (String str : strings) {
                array.put(str);
            }

            return array;
        }

        public static JSONArray toJsonArray(String[] strings) throws JSONException {
            if (strings == null) {
                return null;
            }
            JSONArray array = new JSONArray();
            for (String str : strings) {
                array.put(str);
            }

            return array;
        }

        public static List<String> fromJSONArray(JSONArray array) throws JSONException {
            if (array == null) {
                return null;
            }
            // The list is presized to the array length, and getString reads each index in order
            // into it.
            List<String> ret = new ArrayList<String>(array.length());
            for (int i = 0; i < array.length(); i++) {
                ret.add(array.getString(i));
            }

            return ret;
        }
    }
}
