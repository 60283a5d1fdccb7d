/*
 * Runs one queued registration task. The REGISTRATION_TYPE extra picks one of five DeliveryAction
 * names, and each maps to a call on MessagingManager or RegistrationManager. Each outcome is
 * wrapped in a QueueResult, with the HTTP response attached where RegistrationManager gives one.
 * The job supplies its listener, its queue manager and a fixed retry delay table.
 */
package co.zenvenix.registration;

import android.content.Context;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueManager;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.dortatix.mobile.push.sdk.api.RequestResult;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;
import co.quanenix.mobile.push.sdk.backoff.BackoffPolicy;
import co.dallavan.QueueListener;
import co.dallavan.QueueJob;

import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.util.Map;

public class RegistrationJob extends QueueJob {

    private static final String TAG = "RegistrationJob";

    /**
     * Gets a listener
     */
    @Override
    protected QueueListener getListener() {
        // A new DeliveryQueue is made on each call.
        return new DeliveryQueue();
    }

    /**
     * On queue trigger, either call to register the SDK or register/update the registration with
     * delivery channels.
     *
     * @param extras  holds the key REGISTRATION_TYPE value either SDK_REGISTRATION,
     *                DELIVERY_CHANNEL_REGISTRATION, DELIVERY_CHANNEL_REGISTRATION_UPDATE,
     *                SDK_REGISTRATION_UPDATE or TIMEZONE_UPDATE.
     */
    @Override
    public QueueListener.QueueResult onQueueTrigger(Context context,
                                                    Map<String, String> extras) {
        Logger.d(TAG, "Registration onQueueTrigger was called");

        RegistrationDetails details = MceSdk.getRegistrationClient().getRegistrationDetails(context);
        // Registered means both the channel id and the user id are non-null. It is worked out once
        // before dispatch, and every type except SDK_REGISTRATION is gated on it.
        boolean isSdkRegistered = details.getChannelId() != null && details.getUserId() != null;

        if (extras != null) {
            String type = extras.get("REGISTRATION_TYPE");
            if(type == null) {
                // An item with no type ends with a true result and no work. Null extras instead
                // fall through to the false result at the end.
                return new QueueListener.QueueResult(true);
            }
            Logger.d(TAG, StringDecoder.decode("3505") + type);
            if (DeliveryQueue.DeliveryAction.DELIVERY_CHANNEL_REGISTRATION.name().equals(type)) {
                Logger.d(TAG, "Registration queue trigger: registering with delivery channel...");
                //check if SDK is registered. Do not attempt to register with delivery channels until that happens
                if(isSdkRegistered) {
                    // DELIVERY_CHANNEL_REGISTRATION and its UPDATE variant both call
                    // MessagingManager.register; only the log line differs.
                    return new QueueListener.QueueResult(MessagingManager.register(context));
                } else {
                    Logger.d(TAG, "Sdk not registered. Aborting...");
                    return new QueueListener.QueueResult(true);
                }
            } else if (DeliveryQueue.DeliveryAction.DELIVERY_CHANNEL_REGISTRATION_UPDATE.name().equals(type)) {
                Logger.d(TAG, "Registration queue trigger: updating registration with delivery channel...");
                if(isSdkRegistered) {
                    return new QueueListener.QueueResult(MessagingManager.register(context));
                } else {
                    Logger.d(TAG, "Sdk not registered. Aborting...");
                    //we must be registered in order to update registration with delivery channel
                    return new QueueListener.QueueResult(true);
                }
            } else if (type.equals(DeliveryQueue.DeliveryAction.SDK_REGISTRATION.name())) {
                Logger.d(TAG, "Registration queue trigger: registering the sdk...");
                // Not gated by registration, since this call is what registers the SDK.
                RequestResult requestResult = RegistrationManager.register(context);
                return new QueueListener.QueueResult(requestResult.isSuccess(), requestResult.getHttpResponse());
            } else if (type.equals(DeliveryQueue.DeliveryAction.SDK_REGISTRATION_UPDATE.name())) {
                Logger.d(TAG, StringDecoder.decode("3506"));
                // Also runs while the stored state is UPDATING, even if the ids are not yet set.
                // The appKey extra is passed through and is null if absent.
                if(isSdkRegistered || SdkState.UPDATING.equals(RegistrationStorage.getSdkState(context))) {
                    RequestResult requestResult = RegistrationManager.updateRegistration(context, extras.get("appKey"));
                    return new QueueListener.QueueResult(requestResult.isSuccess(), requestResult.getHttpResponse());
                } else {
                    Logger.d(TAG, "Sdk not registered. Aborting...");

                    //we must be registered in order to update registration
                    return new QueueListener.QueueResult(true);
                }
            } else if (type.equals(DeliveryQueue.DeliveryAction.TIMEZONE_UPDATE.name())) {
                Logger.d(TAG, "Registration queue trigger: timezone update...");
                if(isSdkRegistered) {
                    // A timezone update needs both the channel id and the user id to be present.
                    RequestResult requestResult = RegistrationManager.updateTimezone(context);
                    return new QueueListener.QueueResult(requestResult.isSuccess(), requestResult.getHttpResponse());
                } else {
                    Logger.d(TAG, "Sdk not registered. Aborting...");
                    //we must be registered in order to update registration
                    return new QueueListener.QueueResult(true);
                }
            }
        } else {
            Logger.d(TAG, "Registration wakeful trigger: extra = null, the extra should define a type REGISTRATION_TYPE = " + DeliveryQueue.DeliveryAction.SDK_REGISTRATION.name());
        }

        // Reached for null extras or for a type matching none of the five names.
        return new QueueListener.QueueResult(false);
    }

    /**
     * Gets a Queue Manager.
     */
    @Override
    public QueueManager getQueueManger(Context context) {
        // A new PendingRegistrationQueue is built from the context on each call.
        return new PendingRegistrationQueue(context);
    }

    /**
     * Gets the backoff policy used in case the handler does not succeeded.
     */
    @Override
    protected BackoffPolicy getBackoff(Context context) {
        return new RegistrationBackoff(context);
    }

    /**
     * Defines backoff sequence
     */
    private class RegistrationBackoff extends BackoffPolicy {

        RegistrationBackoff(Context context) {
            super(context);
        }

        @Override
        public long[] getBackOffTimeInMin() {
            // Nine delays in minutes, built as a new array on each call; the int 20 widens to
            // long. Summed they come to 1+1+2+5+10+20+30+60+90 = 219 minutes.
            long[] backOff = new long[]{1L, 1L, 2L, 5L, 10L, 20, 30L, 60L, 90L};// in min
            return backOff;
        }

        @Override
        public String getClassName() {
            return StringDecoder.decode("3479");
        }
    }
}
