/*
 * Decides whether location updates start. Unless forced, it first checks the GeofenceStore enable
 * flag. Then, under a static lock, it asks LocationReceiver to start updates only if GeofenceStore
 * shows none already requested. The service itself offers no binding.
 */
package co.brivono.geofence.cache;

import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

public class LocationRetrieveService extends Service implements LogTags {

    private static final String TAG = "@Location.@RetrieveService";

    private static final String LOCK_NAME_STATIC = "co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.vc56dda8c";

    /**
     * force skips only the enable check. The already-requested check still runs, so a forced call
     * never starts updates a second time.
     */
    public static void startLocationUpdates(final Context context, boolean force) {
        if (!force && !GeofenceStore.isEnableLocations(context)) {
            Logger.d(TAG, "Locations are disabled", StringDecoder.decode("4027"), "Geo");
        } else {
            // Holding one lock across the check and the start stops two concurrent callers from
            // both seeing no request and both starting updates.
            synchronized (LOCK_NAME_STATIC) {
                Logger.v(TAG, "Location updates start request", StringDecoder.decode("4028"), "Geo");
                if (!GeofenceStore.isLocationRequested(context)) {
                    LocationReceiver.startLocationUpdates(context);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the static method is the only entry point.
        return null;
    }

}
