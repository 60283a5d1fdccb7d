/*
 * Checks in with the server through an HTTP GET to the phone-home URL and brings local
 * registration state into line with the JSON reply. phoneHome stores the server's interval and
 * reschedules the repeating PhoneHomeTask, adopts the server token, and restarts or stops the SDK
 * depending on channel, user and registration states. It also queues a delivery channel update
 * when the tokens differ and saves changed user and channel ids. State is shared through
 * RegistrationStorage, RegistrationStore, AlarmStore and SharedPrefs. stopSdk and restartSdk reach
 * non-public static methods of MceSdk through reflection.
 */
package co.zenvenix.registration;

import android.content.Context;

import co.evtavia.mobile.push.sdk.AlarmStore;
import co.evtavia.mobile.push.sdk.SharedPrefs;
import co.dortatix.mobile.push.sdk.task.JobScheduler2;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.RegistrationStore;
import co.dortatix.mobile.push.sdk.api.EventTypes;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.fenvomex.push.client.sdk.api.message.InboxSync;

import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.dortatix.sdk.core.Logger;

import app.reflect2.ReflectUtils;
import app.strings.StringDecoder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneHomeManager {

    private static final String TAG = "PhoneHomeManager";

    /**
     * JSON key for the interval in hours in the phone-home reply; a missing key reads as 0, which
     * turns the repeating job off.
     */
    public static final String PHONE_FREQUENCY_IN_HOURS = "phoneHomeFrequencyHours";
    private static final String USER_ID = "userId";
    private static final String CHANNEL_ID = StringDecoder.decode("3259");

    /**
     * Acts only when the registration details hold a channel id. When the stored interval is 0, a
     * one-off non-forced phoneHome runs on a new thread and its boolean result is dropped. Any
     * other interval is only logged.
     */
    public static void phoneHomeOnStartup(final Context context) {
        String channelId = MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId();
        Logger.d(StringDecoder.decode("3260"), "Phone home on startup - channel id: " + channelId);

        if (channelId != null) {
            long phoneFrequency = AlarmStore.getPhoneHomeInterval(context);
            Logger.d(StringDecoder.decode("3260"), "Phone home frequency on startup: " + phoneFrequency);
            if (phoneFrequency == 0) {
                (new Thread() {
                    public void run() {
                        Logger.d(TAG, StringDecoder.decode("3206"));
                        PhoneHomeManager.phoneHome(context);
                    }
                }).start();
            } else {
                Logger.d(StringDecoder.decode("3260"), "Phone home frequency: " + phoneFrequency);
            }
        } else {
            Logger.d(StringDecoder.decode("3260"), "SDK not registered yet. No phone home");
        }
    }
    /**
     * Non-forced variant, so it gives up and returns false while the stored SDK state is UPDATING.
     */
    public static boolean phoneHome(Context context) {
        return phoneHome(context, false);
    }

    /**
     * Performs a communication with our servers and upon success
     * sets the phone home frequency to the value returned by the server.
     *
     * @param force should this be executed even if the updating flag is set in RegistrationStorage.
     * @return true if the phone home was successful, false otherwise
     */
    public static boolean phoneHome(final Context context, boolean force) {
        final String channelLogPrefix = StringDecoder.decode("3261");
        final String tokenLogPrefix = StringDecoder.decode("3262");
        final String stateLogPrefix = StringDecoder.decode("3263");
        Logger.i(TAG, "Attempt to phone home.");
        // Unless forced, nothing is sent and false is returned while the stored SDK state is
        // SdkState.UPDATING.
        if(!force && SdkState.UPDATING.equals(RegistrationStorage.getSdkState(context))) {
            Logger.d(TAG, StringDecoder.decode("3264"));
            return false;
        }
        // Read before the request so the job is rescheduled only when the server's value differs
        // from this one.
        long currentFrequency = AlarmStore.getPhoneHomeInterval(context);
        try {
            // Only HTTP 200 is parsed; any other code goes to the error branch and the method
            // returns false.
            HttpHelper.Response response = HttpHelper.get(RegistrationStorage.URL.getPhoneHomeUrl(context));

            /* If the touch successful */
            if (response.getHttpResponseCode() == HttpURLConnection.HTTP_OK) {
                JSONObject json = new JSONObject(response.getResponseMessage());
                // Example: the stored value is 24 and the reply has no such key, so this is 0.
                // Because 0 differs from 24, 0 is stored and the job is cancelled and not started
                // again.
                long phoneHomeFrequency = json.optLong(PHONE_FREQUENCY_IN_HOURS, 0);
                String registrationState = json.optString("registrationState");
                String serverRegistrationId = json.optString("deviceToken");
                String serverUserState = json.optString("userState");
                String channelState = json.optString(StringDecoder.decode("3265"));
                String sdkRegistrationId = RegistrationStore.getRegistrationId(context);
                boolean isServerMessagingServiceRegistered = RegistrationStore.isServerMessagingServiceRegistered(context);

                Logger.d(TAG, stateLogPrefix + registrationState);
                Logger.d(TAG, "Server device token: " + serverRegistrationId);
                Logger.d(TAG, "Server user state: " + serverUserState);
                Logger.d(TAG, "Sdk device token: " + sdkRegistrationId);
                Logger.d(TAG, "SDK token was registered: " + isServerMessagingServiceRegistered);
                if (phoneHomeFrequency != currentFrequency) {
                    AlarmStore.setPhoneHomeInterval(context, phoneHomeFrequency);
                    // Cancelling before starting leaves one repeating job. Going from 24 to 12
                    // cancels the old job and then starts a new one.
                    JobScheduler2.cancel(context, PhoneHomeTask.getInstance());
                    //if the phone home frequency is set to 0 the phone home will be disabled
                    if (phoneHomeFrequency != 0) {
                        JobScheduler2.startRepeatingJob(context, PhoneHomeTask.getInstance(),
                            null, false);
                    }
                }
                // The server token is adopted only when the SDK holds an empty token; a non-empty
                // local token is never overwritten here.
                if (sdkRegistrationId.length() == 0 && serverRegistrationId != null) {
                    Logger.d(TAG, tokenLogPrefix + sdkRegistrationId + " to " + serverRegistrationId);
                    RegistrationStore.setRegistrationId(context, serverRegistrationId);
                }

                //check if the channel state is unknown and restart if true
                if ("unknown".equals(channelState)) {
                    Logger.d(TAG, "Channel state is unknown...");
                    restartSdk(context);
                    return true;
                } else if (("deleted".equals(serverUserState))) {
                    //check if SDK must be started as GDPR
                    Logger.d(TAG, StringDecoder.decode("3266"));
                    // The flag is stored before the SDK is handled. isAutoReinitialize then picks
                    // between a restart and a stop that also saves the stopped flag.
                    RegistrationStorage.setGdpr(context, true);
                    
                    if (RegistrationStorage.isAutoReinitialize(context)) {
                        restartSdk(context);
                    } else {
                        stopSdk(context);
                        RegistrationStorage.setSdkStopped(context, true);
                    }
                    return true;
                } else if ("unregistered".equals(registrationState)) {
                    // With no local token the unregistered case does not return here and moves on
                    // to the id sync.
                    if (sdkRegistrationId != null && sdkRegistrationId.length() > 0) {
                        Logger.d(TAG, "Device is unregistered on server and registered in SDK data. Restarting SDK...");
                        restartSdk(context);
                        return true;
                    }
                } else {
                    //check to see if the deliveryChannelCredentials have been updated
                    if (isServerMessagingServiceRegistered) {
                        // DELIVERY_CHANNEL_REGISTRATION_UPDATE is handled in RegistrationJob,
                        // which calls MessagingManager.register only if the SDK is registered.
                        RegistrationStore.setServerRegistrationId(context, serverRegistrationId);
                        if (!sdkRegistrationId.equals(serverRegistrationId)) {
                            Logger.d(TAG, "Unmatched registration token. SDK: " + sdkRegistrationId + ", server: " + serverRegistrationId);
                            Logger.d(TAG, "Updating delivery channel registration...");
                            DeliveryQueue.addToQueue(context, DeliveryQueue.DeliveryAction.DELIVERY_CHANNEL_REGISTRATION_UPDATE);
                        }
                    }
                }

                // getString throws JSONException when the key is missing. The catch below logs it
                // and the method returns false.
                String userId = json.getString(StringDecoder.decode("3267"));
                if (userId != null) {
                    Logger.d(TAG, "Found user id in response: " + userId);
                    String localUserId = RegistrationStorage.getUserId(context);
                    // Both the user id and the channel id can set this, so a change to either or
                    // both leads to one broadcast and one sync.
                    boolean settingsChanged = false;
                    if (!userId.equals(localUserId)) {
                        Logger.d(TAG, "Replacing current user id: " + localUserId);

                        RegistrationStorage.setUserId(context, userId);

                        settingsChanged = true;
                    }

                    String channelId = json.getString("channelId");
                    Logger.d(TAG, "Found channel id in response: " + channelId);
                    if (channelId != null) {
                        String localChannelId = RegistrationStorage.getChannelId(context);
                        if (!channelId.equals(localChannelId)) {
                            Logger.d(TAG, channelLogPrefix + localChannelId);
                            RegistrationStorage.setChannelId(context, channelId);
                            settingsChanged = true;
                        }
                        // The broadcast is sent first, then MCE_CAN_SYNC_OVERRIDE is set to true,
                        // and only then does the inbox sync start.
                        if(settingsChanged) {
                            MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.SDK_REGISTRATION_CHANGED, null, null);
                            SharedPrefs.setBoolean(context, "MCE_CAN_SYNC_OVERRIDE", true);
                            InboxSync.sync(context, null);
                        }
                        // Returns true whenever a channel id is present, changed or not. This and
                        // the restart or stop branches are the only paths that report success.
                        return true;
                    } else {
                        Logger.d(TAG, "No channel id was found in response");
                    }
                } else {
                    Logger.d(TAG, "No user id was found in response");
                }
            } else {
                Logger.e(TAG, "Error phoning home: " + response.toString());
                if(response != null) {
                    // Logs the status code together with the HTTP response message.
                    Logger.e(TAG, "HTTP CODE=" + response.getHttpResponseCode() + StringDecoder.decode("3268") + response.getHttpResponseMessage());
                }
            }
        } catch (JSONException je) {
            Logger.e(TAG, "Error while phoning home", je);
        } catch (MalformedURLException mue) {
            Logger.e(TAG, "Error while phoning home. Malformed registration URL.", mue);
        } catch (IOException ioe) {
            Logger.e(TAG, "Error while phoning home", ioe);
        }
        return false;
    }

    /**
     * Finds the declared MceSdk method taking (Context, boolean) by a decoded name, makes it
     * accessible, and invokes it statically with true. Any exception during lookup or invocation
     * is logged and swallowed, so callers carry on as if it ran.
     */
    protected static void stopSdk(Context context) {
        try {
            Method stopMethod = ReflectUtils.getDeclaredMethodSafe(MceSdk.class, StringDecoder.decode("3269"), Context.class, boolean.class);

            stopMethod.setAccessible(true);
            stopMethod.invoke(null, context, true);
        } catch(Exception e) {
            Logger.e(TAG, "Failed to stop sdk", e);
        }
    }

    /**
     * Calls the static MceSdk restart(Context) method through reflection in the same way as
     * stopSdk. Failures are logged and swallowed.
     */
    protected static void restartSdk(Context context) {
        try {
            Method stopMethod = ReflectUtils.getDeclaredMethodSafe(MceSdk.class, "restart", Context.class);

            stopMethod.setAccessible(true);
            stopMethod.invoke(null, context);
        } catch(Exception e) {
            Logger.e(TAG, "Failed to restart sdk", e);
        }
    }
}
