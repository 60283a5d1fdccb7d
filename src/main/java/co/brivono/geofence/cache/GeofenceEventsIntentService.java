/*
 * Queue job that delivers queued location events once the SDK is registered. It uses
 * LocationEventService as its listener, LocationEventsQueueManager as its queue and a fixed retry
 * schedule. Each trigger checks registration first, then hands sending to
 * LocationEventService.sendQueuedEvents.
 */
package co.brivono.geofence.cache;

import android.content.Context;

import co.dortatix.sdk.core.Logger;
import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueManager;
import co.quanenix.mobile.push.sdk.backoff.BackoffPolicy;
import co.dallavan.QueueListener;
import co.dallavan.QueueJob;

import app.strings.StringDecoder;

import java.util.Map;

/**
 * Queue job to handle events delivery as a result of locations notifications
 */
public class GeofenceEventsIntentService extends QueueJob implements LogTags {

    private final static String TAG = "@Location.@IntentService.@Events";

    @Override
    protected QueueListener getListener() {
        return new LocationEventService();
    }

    @Override
    public QueueListener.QueueResult onQueueTrigger(Context context, Map<String, String> data) {
        Logger.v(TAG, "onQueueTrigger was called", "Loc", "Evt", StringDecoder.decryptStringChecked("3339"));

        SdkState sdkState = MceSdk.getRegistrationClient().getSdkState(context);
        // Without registration nothing is sent, and a result built with false is returned.
        if (!SdkState.REGISTERED.equals(sdkState)) {
            Logger.d(TAG, "Location events onQueueTrigger was aborted - sdk state is not registered", "Loc", "Evt", StringDecoder.decryptStringChecked("3339"));
            return new QueueListener.QueueResult(false);
        }

        return LocationEventService.sendQueuedEvents(context, data);
    }

    @Override
    public QueueManager getQueueManger(Context context) {
        // A new manager is created on each call, but every one wraps the same shared observer from
        // getLocationEventsQueue.
        return new LocationEventsQueueManager(context);
    }

    @Override
    protected BackoffPolicy getBackoff(Context context) {
        return new GeofenceBackoff(context);
    }

    /**
     * BackOff policy for locations.
     * Will run retries each requested time interval
     * Max retries is hard-coded to be 7 x 1, 1, 1, 2, 5, 10, 20
     */
    private class GeofenceBackoff extends BackoffPolicy {

        GeofenceBackoff(Context context) {
            super(context);
        }

        @Override
        public long[] getBackOffTimeInMin() {
            // Seven delays in minutes, in retry order: the first three retries wait 1 minute each,
            // then 2, 5, 10 and 20 minutes.
            return new long[] {1, 1, 1, 2, 5, 10, 20};
        }

        @Override
        public String getClassName() {
            return "GeofenceUbBackOff";
        }
    }

}
