/*
 * Handles the SDK's registration calls to the server and builds their JSON bodies. register posts
 * a new registration and stores the returned channel id. updateRegistration sends a PUT with the
 * stored ids, and updateTimezone sends a PUT only when the device zone differs from the stored
 * one. setRegistrationAttributes adds the same push fields to both the registration and update
 * bodies. SDK state checks and writes lock on the SdkState class, and delivery-channel queue
 * decisions lock on MessagingManager.MESSAGING_SYNC; each request method catches its checked
 * exceptions and then returns a RequestResult whose first argument is false.
 */
package co.zenvenix.registration;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.RegistrationStore;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.dortatix.mobile.push.sdk.task.JobScheduler2;
import co.brivono.geofence.cache.LocationSyncJobManager;
import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.AttributesJson;
import co.dortatix.sdk.core.Logger;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.EventTypes;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.dortatix.mobile.push.sdk.api.RequestResult;
import co.dortatix.mobile.push.sdk.session.SessionConfig;
import co.evtavia.mobile.push.sdk.AlarmStore;

import app.strings.StringDecoder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class RegistrationManager {
    private static final String TAG = "RegistrationManager";

    /**
     * This key and CHANNEL_ID are the fields read from the registration response in
     * getChannelIdFromResponse.
     */
    private static final String USER_ID = "userId";
    private static final String CHANNEL_ID = "channelId";

    /**
     * Records the current SDK version number as the registered SDK version.
     */
    public static void init(Context context) {
        RegistrationStorage.setRegisteredSdkVer(context, MceSdk.getSdkVerNumber());
    }

    /**
     * Registers the sdk with the server.
     */
    public static RequestResult register(final Context context) {
        SdkState sdkState;
        // The state is read under the same lock that guards the REGISTERED write below. Any state
        // other than UNREGISTERED returns a success result with no response and sends no request.
        synchronized (SdkState.class) {
            sdkState = RegistrationStorage.getSdkState(context);
            if (!SdkState.UNREGISTERED.equals(sdkState)) {
                Logger.d(TAG, "Sdk is not in unregistered state. Aborting registration");
                return new RequestResult(true, null, null);
            }
        }

        Logger.i(TAG, "Attempt to register sdk.");
        try {
            // This is read before the request so a first-time registration can be told apart from
            // a re-registration. A null or empty old channel id counts as first-time, and only
            // then are the phone-home, location-sync and session jobs started.
            String oldChannelId = RegistrationStorage.getChannelId(context);
            String registrationData = buildRegistrationJson(context);
            HttpHelper.Response response = HttpHelper.postJson(RegistrationStorage.URL.getRegistrationUrl(context), registrationData);
            if (response.getHttpResponseCode() == HttpURLConnection.HTTP_OK) {
                // This returns null when the body can't be parsed or has no channelId. The call
                // then ends in a failed result even though the status was 200.
                String channel = getChannelIdFromResponse(response, context);
                if (channel != null) {
                    // The channel id and the REGISTERED state are written under the lock used for
                    // the state check. A caller that reads the state under that lock therefore
                    // doesn't see REGISTERED before the channel id is stored.
                    synchronized (SdkState.class) {
                        RegistrationStorage.setChannelId(context, channel);
                        RegistrationStorage.setSdkState(context, SdkState.REGISTERED);
                    }
                    MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.SDK_REGISTERED, null, null);
                    // Clears the GDPR flag that buildRegistrationJson folds into the
                    // invalidate-existing-user value, so later registration bodies no longer carry
                    // it from this source.
                    RegistrationStorage.setGdpr(context, false);
                    RegistrationClient.setRegisteredVersion(context);
                    Logger.logData(StringDecoder.decryptStringChecked("3605"), registrationData);
                    if (oldChannelId == null || oldChannelId.length() == 0) {
                        Logger.d(TAG, "sdk registered successfully");
                        Logger.logEvent(Logger.LogEvent.SDK_REG, "success", registrationData);
                        // With an interval of 0, no repeating phone-home job is scheduled; one
                        // startup phone home runs instead. Any other value schedules the repeating
                        // PhoneHomeTask.
                        long freq = AlarmStore.getPhoneHomeInterval(context);
                        Logger.d(TAG, "Phone home frequency on registration: " + freq);
                        if (freq == 0) {
                            Logger.d(StringDecoder.decryptStringChecked("3606"), "Running phone home after registration");
                            PhoneHomeManager.phoneHomeOnStartup(context);
                        } else {
                            JobScheduler2.startRepeatingJob(context, PhoneHomeTask.getInstance(), null, false);
                        }
                        JobScheduler2.startRepeatingJob(context, LocationSyncJobManager.getInstance(), null, true);
                        // The session job starts only when both session flags are on, and the
                        // activated flag is written after the job is scheduled.
                        if (AlarmStore.isSessionTrackingEnabled(context) && AlarmStore.isSessionServiceEnabled(context)) {
                            Logger.d(TAG, "Enabling session tracking service");
                            JobScheduler2.startOneTimeJob(context, SessionConfig.getInstance(), null, true);
                            AlarmStore.setSessionServiceActivated(context, true);
                        } else {
                            Logger.d(TAG, StringDecoder.decryptStringChecked("3607"));
                        }
                    }
                    // The OS and SDK versions are recorded after every successful registration,
                    // first-time or not.
                    RegistrationStorage.setLastUpdatedOSVer(context, Build.VERSION.SDK_INT);
                    RegistrationStorage.setLastUpdatedSDKVer(context, MceSdk.getSdkVerNumber());

                    if (RegistrationStore.isMessagingServiceEnabled(context)) {
                        // The token check and the enqueue share MESSAGING_SYNC, so the token state
                        // can't change between them. With no token, a full delivery-channel
                        // registration is queued; with one, an update is queued.
                        synchronized (MessagingManager.MESSAGING_SYNC) {
                            if (!MessagingManager.hasRegistrationId(context)) {
                                Logger.d(TAG, "Delivery channel is enabled on registration - initializing delivery channel registration");
                                DeliveryQueue.addToQueue(context, DeliveryQueue.DeliveryAction.DELIVERY_CHANNEL_REGISTRATION);
                            } else {
                                Logger.d(TAG, "Delivery channel is enabled on registration and token is already obtained - updating delivery channel registration");
                                DeliveryQueue.addToQueue(context, DeliveryQueue.DeliveryAction.DELIVERY_CHANNEL_REGISTRATION_UPDATE);
                            }
                        }
                    }
                    return new RequestResult(true, response, null);
                } else {
                    return new RequestResult(false, response, null);
                }
            } else {
                Logger.e(TAG, "Error Registering the sdk: " + response.toString());
                if (response != null) {
                    Logger.e(TAG,
                            new StringBuilder(StringDecoder.decryptStringChecked("3604")).append(response.getHttpResponseCode()).append(StringDecoder.decryptStringChecked("3608")).append(response.getHttpResponseMessage()).toString());
                    // Only a 400 whose body names an invalid application key returns success, with
                    // the response attached. Every other non-200 response falls through to the
                    // failed result at the end.
                    if (isInvalidAppkeyResponse(response)) {
                        Logger.d(TAG, "Invalid Application Key found returning true");
                        return new RequestResult(true, response, null);
                    }
                }
            }
        } catch (JSONException ex) {
            Logger.e(TAG, "Error while registering the sdk", ex);
        } catch (MalformedURLException ex) {
            Logger.e(TAG, "Error while registering the sdk. Malformed registration URL.", ex);
        } catch (IOException e) {
            Logger.e(TAG, StringDecoder.decryptStringChecked("3609"), e);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Error while registering the sdk", e);
        }
        return new RequestResult(false, null, null);
    }

    /**
     * Updates the sdk registration for the given app key.
     */
    public static RequestResult updateRegistration(Context context, String appKey) {
        Logger.i(TAG, "Attempt to update sdk registration.");
        try {
            // This branch applies only when no old app key is stored. If there is no registration
            // id, a forced phone home runs first, and if the id is still empty after that, a full
            // register replaces the update. register itself proceeds only from the UNREGISTERED
            // state.
            if (RegistrationStorage.getOldAppKey(context) == null) {
                if (RegistrationStore.getRegistrationId(context).length() == 0) {
                    Logger.d(TAG, "No registration if found before update. Phoning home first");
                    PhoneHomeManager.phoneHome(context, true);
                }
                // check again after phoning home
                if (RegistrationStore.getRegistrationId(context).length() == 0) {
                    Logger.d(TAG, StringDecoder.decryptStringChecked("3612"));
                    return RegistrationManager.register(context);
                }
            }

            String updateData = buildUpdateJson(context);
            // The PUT goes to the registration URL for the given app key, and only 204 No Content
            // counts as success.
            HttpHelper.Response response = HttpHelper.sendJson(RegistrationStorage.URL.getRegistrationUrl(context, appKey), "PUT", updateData);
            if (response.getHttpResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                Logger.i(TAG, "Registration updated successfully");
                Logger.logData("updatedRegistrationData", updateData);
                // Marks the messaging service as registered on the server. A delivery-channel
                // registration is queued only when no token exists; unlike register, an existing
                // token is not re-queued as an update.
                if (RegistrationStore.isMessagingServiceEnabled(context)) {
                    RegistrationStore.setServerMessagingServiceRegistered(context, true);
                    synchronized (MessagingManager.MESSAGING_SYNC) {
                        if (!MessagingManager.hasRegistrationId(context)) {
                            Logger.d(StringDecoder.decryptStringChecked("3613"), "Delivery channel is enabled and no previous registration was detected on registration update - initializing delivery channel registration");
                            DeliveryQueue.addToQueue(context, DeliveryQueue.DeliveryAction.DELIVERY_CHANNEL_REGISTRATION);
                        }
                    }
                }
                String updatedAppKey = RegistrationStorage.getAppKey(context);
                Logger.d(TAG, new StringBuilder(StringDecoder.decryptStringChecked("3611")).append(appKey).append(", payload: ").append(updatedAppKey).toString());
                // A null appKey, or one equal to the stored key, is a plain update. A different
                // key clears the stored old app key, sets the state to REGISTERED and sends a
                // registration-changed broadcast. For example, appKey B with stored key A takes
                // the changed path.
                if (appKey == null
                        || appKey.equals(updatedAppKey)) {
                    MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.SDK_REGISTRATION_UPDATED, null, null);
                } else {
                    Logger.d(TAG, "Clearing old appkey");
                    RegistrationStorage.setOldAppKey(context, null);
                    RegistrationStorage.setSdkState(context, SdkState.REGISTERED);
                    MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.SDK_REGISTRATION_CHANGED, null, null);
                }
                return new RequestResult(true, response, null);
            } else {
                return new RequestResult(false, response, null);
            }
        } catch (JSONException e) {
            Logger.e(TAG, StringDecoder.decryptStringChecked("3615"), e);
        } catch (MalformedURLException e) {
            Logger.e(TAG, "Error while updating sdk registration. Malformed registration URL.", e);
        } catch (IOException e) {
            Logger.e(StringDecoder.decryptStringChecked("3614"), "Error while updating sdk registration", e);
        }
        return new RequestResult(false, null, null);
    }

    /**
     * Updates server timezone if the device timezone is different than the one stored locally
     *
     * @param context
     * @return RequestResult
     */
    public static RequestResult updateTimezone(Context context) {
        Logger.i(TAG, "Attempt to update sdk registered timezone.");
        try {
            // A null body means the zone is unchanged, so success is returned without a request.
            // The new zone id is stored only after a 202 Accepted, so any other status leaves the
            // stored zone as it was and the next call sends it again.
            String json = buildTimezoneJson(context);
            if (json != null) {
                HttpHelper.Response response = HttpHelper.sendJson(RegistrationStorage.URL.getTimezoneUpdateUrl(context), "PUT", json);
                if (response.getHttpResponseCode() == HttpURLConnection.HTTP_ACCEPTED) {
                    AlarmStore.setDeviceTimezone(context, TimeZone.getDefault().getID());
                    return new RequestResult(true, response, null);
                } else {
                    return new RequestResult(false, response, null);
                }
            } else {   //timezone json null means the timezone did not change, no need to send to server
                return new RequestResult(true, null, null);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Error while updating sdk registered timezone", e);
        } catch (MalformedURLException e) {
            Logger.e(TAG, StringDecoder.decryptStringChecked("3616"), e);
        } catch (IOException e) {
            Logger.e(TAG, "Error while updating sdk registered timezone", e);
        }
        return new RequestResult(false, null, null);
    }

    /**
     * Compares the default zone id with the stored device zone. A null current id also returns
     * null, so updateTimezone then reports success without contacting the server.
     */
    public static String buildTimezoneJson(Context context) throws JSONException {
        String timezone = TimeZone.getDefault().getID();
        String oldTimezone = AlarmStore.getDeviceTimezone(context);
        // The new id is stored only after the server accepts it, so until then the same zone
        // still yields a request body.
        if (timezone != null && !timezone.equals(oldTimezone)) {
            //timezone is different, we send it to server and save it to local once accepted
            Logger.d(TAG, "Setting device timezone id to " + timezone);
            JSONObject jsonObject = new JSONObject();
            String tzId = TimeZone.getDefault().getID();
            jsonObject.put(StringDecoder.decryptStringChecked("3602"), tzId);
            return jsonObject.toString();
        }
        //timezones are identical, no need to send to server
        return null;
    }


    /**
     * build Registration request body (JSON)
     */
    public static String buildRegistrationJson(Context context) throws JSONException, PackageManager.NameNotFoundException {
        JSONObject json = new JSONObject();
        json.put("timezoneId", TimeZone.getDefault().getID());
        json.put("installId", RegistrationStorage.getDeviceId(context));
        // Invalidation is requested when either the stored invalidate-existing-user flag or the
        // GDPR flag is set. The GDPR part is cleared after a successful register.
        boolean invalidateExistingUser = RegistrationStorage.isInvalidateExistingUser(context) || RegistrationStorage.isGdpr(context);
        json.put(StringDecoder.decryptStringChecked("3601"), invalidateExistingUser);
        // The install date is the time the body is built, so each registration attempt sends a new
        // date.
        json.put("installDate", IsoDateUtils.toString(new Date()));
        setRegistrationAttributes(context, json);
        // Device attributes are added after the push fields as an attributes array.
        json.put("attributes", AttributesJson.toAttributesArray(DeviceAttributes.getAllAttributes(context)));
        return json.toString();
    }

    /**
     * build update Registration request body (JSON)
     */
    public static String buildUpdateJson(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        // The update body carries the stored channel id, user id, app key and install id, then the
        // same push fields as the registration body.
        json.put("channelId", RegistrationStorage.getChannelId(context));
        json.put(StringDecoder.decryptStringChecked("3600"), RegistrationStorage.getUserId(context));
        json.put("appKey", RegistrationStorage.getAppKey(context));
        json.put("installId", RegistrationStorage.getDeviceId(context));
        setRegistrationAttributes(context, json);

        return json.toString();
    }

    /**
     * Prefers the current messaging registration id and sends isPushEnabled true. If that is
     * missing, the old id is sent with isPushEnabled false; with neither, only isPushEnabled false
     * is sent. An empty string counts as absent, so an empty current id with old id X sends X and
     * false.
     */
    private static void setRegistrationAttributes(Context context, JSONObject json) throws JSONException {
        final String registrationId = MessagingManager.getRegistrationId(context);
        final String oldRegistrationId = RegistrationStore.getOldRegistrationId(context);

        Logger.d(TAG, new StringBuilder(StringDecoder.decryptStringChecked("3610")).append(registrationId).append(" (old: ").append(oldRegistrationId).toString());

        if (registrationId != null && registrationId.length() > 0) {
            json.put("registrationId", registrationId);
            json.put("isPushEnabled", true);
        } else if (oldRegistrationId != null && oldRegistrationId.length() > 0) {
            json.put("registrationId", oldRegistrationId);
            json.put("isPushEnabled", false);
        } else {
            json.put("isPushEnabled", false);
        }
    }

    /**
     * extract channelId from server's response message
     */
    public static String getChannelIdFromResponse(HttpHelper.Response response, Context context) throws JSONException {
        try {
            // Parses the response body as JSON. A missing channelId makes getString throw, which
            // the catch below turns into a null return.
            org.json.JSONObject jsonObject = new org.json.JSONObject(response.getResponseMessage());
            String userId = jsonObject.optString(USER_ID, null);
            String TAG = StringDecoder.decryptStringChecked("3603");
            // The user id is optional. When present and different from the stored one it replaces
            // it, and that write happens even if the channel id turns out to be missing
            // afterwards.
            if (userId != null) {
                Logger.d(TAG, "Found user id in response: " + userId);
                String oldUserId = RegistrationStorage.getUserId(context);
                if (!userId.equals(oldUserId)) {
                    Logger.d(TAG, "Replacing current user id: " + oldUserId);
                    RegistrationStorage.setUserId(context, userId);
                }
            } else {
                Logger.d(TAG, "No user id was found in response");
            }
            String channelId = jsonObject.getString(CHANNEL_ID);
            Logger.d(TAG, "Found channel id in response: " + channelId);
            return channelId;
        } catch (org.json.JSONException e) {
            Logger.e("RegistrationManager" + "JSON Exception in reg response: HttpCode:" + response.getHttpResponseCode() +
                    " ,HttpResponseMsg: " + response.getHttpResponseMessage(), e.getMessage());
        }
        return null;
    }

    private static boolean isInvalidAppkeyResponse(HttpHelper.Response response) {
        // Both conditions must hold: status 400 and the exact phrase in the response body. A 400
        // with other text is treated as an ordinary failure by register.
        return (response.getHttpResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST &&
                response.getResponseMessage().indexOf("Invalid Application Key") >= 0);
    }
}
