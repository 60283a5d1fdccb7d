package co.brivono.geofence.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for location updates; received broadcasts are ignored
 */

public class LocationRetrieveReceiver extends BroadcastReceiver {

    private static final String TAG = "@Location.@RetrieveService";

    /**
     * The broadcast is not read, so updates delivered here have no effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
