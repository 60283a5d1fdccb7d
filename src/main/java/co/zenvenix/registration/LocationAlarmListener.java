package co.zenvenix.registration;

import android.content.Context;

import co.brivono.geofence.cache.LocationJob;
import co.brivono.geofence.cache.LocationManager2;

import java.util.Map;

import co.dallavan.WakefulAlarmListener;

/**
 * The alarm that checks the location tasks (sync, geofences, beacons) are running.
 */
public class LocationAlarmListener extends WakefulAlarmListener {

    public LocationAlarmListener() {
        super(LocationAlarmListener.class.getName());
    }

    @Override
    public void onWakefulTrigger(Context context, Map<String, String> extras) {
        LocationManager2.verifyLocationTasks(context, true);
    }

    @Override
    public Class getJobClass(Context context) {
        return LocationJob.class;
    }
}
