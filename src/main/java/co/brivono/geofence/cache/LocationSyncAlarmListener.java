/*
 * Wakeful alarm listener that starts location sync. While locations are enabled it schedules an
 * inexact repeating alarm. On a trigger with a registered SDK it starts location services,
 * switches to the repeating LocationSyncJobManager job and cancels its own alarm.
 * ensureLocationService is shared with LocationJob and starts beacon scanning and location updates
 * once a channel id exists.
 */
package co.brivono.geofence.cache;

import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import co.dortatix.sdk.core.Logger;
import co.evtavia.mobile.push.sdk.LogTags;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth.BluetoothScannerService;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth.BluetoothScannerPrefs;
import co.dortatix.mobile.push.sdk.task.JobScheduler2;
import co.brivono.geofence.cache.LocationSyncJobManager;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.dallavan.AlarmScheduler;
import co.dallavan.WakefulAlarmListener;

import app.strings.StringDecoder;

import java.util.Map;

/**
 * Alarm listener that will be called when need to sync locations with server
 */

public class LocationSyncAlarmListener extends WakefulAlarmListener implements LogTags {

    private final static String TAG = "@Location.@ServerSync.@AlarmListener";

    public LocationSyncAlarmListener() {
        super(LocationSyncAlarmListener.class.getName());
    }

    @Override
    public Class getJobClass(Context context) {
        return LocationJob.class;
    }

    @Override
    public void scheduleAlarms(Context context, AlarmManager alarmManager, PendingIntent pi, boolean restart) {
        // With locations disabled, no alarm is set.
        if (GeofenceStore.isEnableLocations(context)) {
            // The first trigger is due at once, at the current elapsed-realtime value, and then
            // about every sync interval, which AlarmManager reads as milliseconds. The wakeup
            // alarm type fires even while the device sleeps.
            long now = SystemClock.elapsedRealtime();
            long interval = GeofenceStore.getSyncInterval(context);

            // schedule the sync service to wake up every interval
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, now, interval, pi);
            String message = "Location sync service was scheduled with interval " + interval;
            Logger.d(StringDecoder.decryptStringChecked("4060"), message, "Loc", "Task");
        }
    }

    @Override
    public long getMaxAge(Context context) {
        // The sync interval also serves as the max age.
        return GeofenceStore.getSyncInterval(context);
    }

    @Override
    public void onWakefulTrigger(Context context, Map<String, String> extras) {
        SdkState sdkState = MceSdk.getRegistrationClient().getSdkState(context);
        // If the SDK is not registered, nothing changes and the repeating alarm stays scheduled,
        // so it fires again at the next interval.
        if (SdkState.REGISTERED.equals(sdkState)) {
            ensureLocationService(context);

            Logger.d(TAG, "Location sync service called on OS level " + Build.VERSION.SDK_INT + ". Reverting to job", "Loc", StringDecoder.decryptStringChecked("4059"));
            // Start the real sync job instead
            JobScheduler2.startRepeatingJob(context, LocationSyncJobManager.getInstance(), null, false);
            // Cancel the alarm of this listener
            new AlarmScheduler(context).cancel(context, this);
        }
    }

    /**
     * Returns early when locations are disabled or no channel id exists yet. Otherwise it may
     * start the Bluetooth scanner, and it always goes on to start location updates with false.
     */
    static void ensureLocationService(Context context) {
        String logTag = StringDecoder.decryptStringChecked("4057");
        Logger.v(logTag, "Location responsiveness service called [" + GeofenceStore.isEnableLocations(context) + "]", "Loc");
        if (GeofenceStore.isEnableLocations(context)) {
            Logger.v(logTag, "Location responsiveness service called", "Loc");
            if (MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId() == null) {
                // not registered as of yet
                return;
            }

            if (GeofenceStore.isEnableLocations(context)) {
                Logger.v(logTag, "Locations are enabled. Initializing locations support", "Loc");
                GeofenceStore.LocationsState locationState = GeofenceStore.getCurrentLocationsState(context);
                Logger.d(logTag, "@Location tracked beacons on start are: " + locationState.getTrackedBeaconsIds(), "Loc");
                // Both conditions must hold: an empty tracked-beacon list or a disabled scanner
                // preference leaves Bluetooth scanning off.
                if (!locationState.getTrackedBeaconsIds().isEmpty() && BluetoothScannerPrefs.isBluetoothScannerEnabled(context)) {
                    // add beacons scanning
                    Logger.v(logTag, "iBeacons found. Initializing bluetooth scanner", "Loc");
                    BluetoothScannerService.startScanner(context);
                } else {
                    Logger.v(logTag, StringDecoder.decryptStringChecked("4058"), "Loc");
                }

                //Start Location Retrieve
                LocationRetrieveService.startLocationUpdates(context, false);
            } else {
                Logger.v(logTag, "Locations are disabled.", "Loc");
            }
        }
    }
}
