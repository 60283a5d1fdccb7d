/*
 * Eagerly created singleton repeating job that pairs LocationSyncAlarmListener with LocationJob;
 * the listener's onWakefulTrigger starts it through getInstance.
 */
package co.brivono.geofence.cache;

import co.dortatix.mobile.push.sdk.task.RepeatingJob;

/**
 * Schedules Location sync task.
 */
public class LocationSyncJobManager extends RepeatingJob {

    private static LocationSyncJobManager INSTANCE = new LocationSyncJobManager();

    public LocationSyncJobManager() {
        super(new LocationSyncAlarmListener(), new LocationJob());
    }

    public static LocationSyncJobManager getInstance() {
        return INSTANCE;
    }
}
