/*
 * Queue manager whose instances all share one LocationEventsObserver, created lazily.
 */
package co.brivono.geofence.cache;

import android.content.Context;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueManager;

/**
 * Queue manager for location events.
 */

public class LocationEventsQueueManager extends QueueManager {

    private static LocationEventsObserver letqInstance;

    public static final LocationEventsObserver getLocationEventsQueue(Context context) {
        LocationEventsObserver eventsQueue2;
        // Creation is guarded by the class lock, so concurrent callers get one observer. It is
        // built with the first caller's Context; contexts passed on later calls are not used.
        synchronized(LocationEventsQueueManager.class) {
            if(letqInstance == null) {
                letqInstance = new LocationEventsObserver(context);
            }
            eventsQueue2 = letqInstance;
        }
        return eventsQueue2;
    }

    public LocationEventsQueueManager(Context context) {
        super(context, getLocationEventsQueue(context));
    }
}
