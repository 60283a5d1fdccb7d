package co.zenvenix.registration;

import android.content.Context;

import co.dallavan.QueueListener;
import co.quanenix.mobile.push.sdk.backoff.BackoffPolicy;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The queue of registration work: each task names its DeliveryAction, and RegistrationJob carries
 * it out with the server.
 */
public class DeliveryQueue extends QueueListener {

    public enum DeliveryAction {
        SDK_REGISTRATION,
        SDK_REGISTRATION_UPDATE,
        DELIVERY_CHANNEL_REGISTRATION,
        DELIVERY_CHANNEL_REGISTRATION_UPDATE,
        TIMEZONE_UPDATE
    }

    public DeliveryQueue() {
        super(DeliveryQueue.class.getName());
    }

    public static void addToQueue(Context context, DeliveryAction action) {
        addToQueue(context, action, null);
    }

    public static void addToQueue(Context context, DeliveryAction action, Map<String, String> params) {
        Map<String, String> extras = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        extras.put("REGISTRATION_TYPE", action.name());
        new PendingRegistrationQueue(context).add(new DeliveryQueue(), extras);
    }

    @Override
    public QueueResult onQueueTrigger(Context context, Map<String, String> extras) {
        return new RegistrationJob().onQueueTrigger(context, extras);
    }

    @Override
    public QueueManager getQueueManger(Context context) {
        return new PendingRegistrationQueue(context);
    }

    @Override
    protected BackoffPolicy getBackoff(Context context) {
        return new RegistrationJob().getBackoff(context);
    }

    @Override
    public Class getJobClass(Context context) {
        return RegistrationJob.class;
    }
}
