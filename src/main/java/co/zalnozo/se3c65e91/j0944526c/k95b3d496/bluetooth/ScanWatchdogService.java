/*
 * Runs as a sticky service that checks every minute whether Bluetooth scanning should be on. If
 * scanning is disabled while tracked beacon ids exist, it enables it and starts
 * BluetoothScannerService. The static handler doubles as a started flag: startIfNeeded starts the
 * service only while it is null, and schedules ScannerJob instead if startService throws.
 * onDestroy cancels pending checks and clears the handler.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import co.dortatix.jobs.JobManager;

public class ScanWatchdogService extends Service {
    private static final long INTERVAL_FOR_VERIFICATION = 60 * 1000;
    private static Handler handler;

    public static void startIfNeeded(final Context context) {

        // The handler is created before starting the service, so repeated calls do nothing until
        // onDestroy sets it back to null.
        if (handler == null) {
            handler = new Handler();

            Intent intent = new Intent();
            intent.setClass(context, ScanWatchdogService.class);

            try {
                context.startService(intent);
            } catch (Exception e) {
                JobManager.scheduleJob(context, new ScannerJob(), null);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();
        scheduleVerification(context);

        // Each onStartCommand posts one more check chain, so repeated starts run several chains in
        // parallel.
        return START_STICKY;
    }

    static void scheduleVerification(final Context context) {
        if (handler == null)
            handler = new Handler();

        // Each run reposts itself, repeating every 60000 ms until onDestroy removes the handler's
        // callbacks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!BluetoothScannerPrefs.isBluetoothScannerEnabled(context)) {
                    GeofenceStore.LocationsState locationsState = GeofenceStore.getCurrentLocationsState(context);
                    if (locationsState.getTrackedBeaconsIds() != null
                            && !locationsState.getTrackedBeaconsIds().isEmpty()) {
                        BluetoothScannerPrefs.setBluetoothScannerEnabled(context, true);
                        // The flag is read back because isBluetoothScannerEnabled returns false
                        // when the BluetoothManager class cannot be loaded, even right after
                        // setting it.
                        if (BluetoothScannerPrefs.isBluetoothScannerEnabled(context))
                            BluetoothScannerService.startScanner(context);
                    }
                }

                GeofenceStore.isEnableLocations(context);

                scheduleVerification(context);
            }
        }, INTERVAL_FOR_VERIFICATION);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
