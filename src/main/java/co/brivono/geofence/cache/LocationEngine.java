/*
 * Exposes one shared OneTimeJob built from a new LocationEventService and a
 * GeofenceEventsIntentService.
 */
package co.brivono.geofence.cache;

import co.dortatix.mobile.push.sdk.task.OneTimeJob;

/**
 * Location data engine.
 */
public class LocationEngine extends OneTimeJob {

    /**
     * Created when the class loads. The constructor stays public, so callers can still make
     * separate instances.
     */
    private static LocationEngine INSTANCE = new LocationEngine();

    public LocationEngine() {
        super(new LocationEventService(), new GeofenceEventsIntentService());
    }

    public static LocationEngine getInstance() {
        return INSTANCE;
    }

}
