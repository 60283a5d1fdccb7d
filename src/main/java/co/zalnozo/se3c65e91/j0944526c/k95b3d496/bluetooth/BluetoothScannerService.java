/*
 * Runs a repeating Bluetooth LE scan cycle inside an Android service and passes each scan event to
 * registered listeners. When no scan is marked running and the scanner preference is on,
 * onStartCommand starts a cycle with startScan. startScan begins a scan and posts a StopScanTask;
 * stopScan ends the scan and calls scheduleNextScan, which posts a StartScanTask. The Handler
 * alternates between these two tasks until location or the scanner preference is turned off. The
 * static scanning flag and listener list are shared by every instance and by the static dispatch
 * methods, and pendingScannerTask holds the most recently posted task so it can be checked or
 * removed.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import co.evtavia.mobile.push.sdk.LogTags;
import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;
import app.reflect2.ReflectUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Bluetooth beacons scanner service, takes care of the actual scanning process
 */
@TargetApi(21)
public class BluetoothScannerService extends Service implements LogTags {

    private static final String TAG = StringDecoder.decrypt("3432");

    private LegacyScanCallback kitKatScannerCallback;
    private ModernScanCallback scannerCallback;

    /**
     * Shared by all service instances and the static dispatch methods. Every read and write
     * synchronizes on the list itself, so a dispatch loop and an addition never interleave.
     */
    private static final List<ScanListener> SCANNER_LISTENERS = new LinkedList<ScanListener>();

    /**
     * Created in onCreate, so it is bound to the Looper of the thread that created the service.
     * Every scan task posted through it runs on that thread, one after another.
     */
    private Handler scannerTasks;
    private BluetoothAdapter bluetoothAdapter;
    private static boolean foreground = false;
    /**
     * Static, so it outlives a single service instance. onStartCommand reads it to avoid starting
     * a second cycle, and dispatchScanResult drops results while it is false.
     */
    private static boolean scanning = false;
    private static boolean alive = false;

    /**
     * Set only when a start command did not begin a cycle. onDestroy reads it to decide whether to
     * tear the cycle down.
     */
    private boolean utilityService = false;
    /**
     * Replaced each time a start or stop task is posted, and set to null when location is turned
     * off. The scan failure callback uses it to cancel the outstanding stop.
     */
    private ScannerTask pendingScannerTask;

    private static BluetoothScannerService instance;

    private static boolean isAlive() {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        return alive;
    }

    /**
     * Starts scanning through the scan job
     *
     * @param context context to start scanning from
     */
    public static void startScanner(Context context) {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        // The service is not started here; the work is handed to BluetoothScanJob.
        Logger.d("@Location.@Bluetooth.@Scanner", StringDecoder.decrypt("3437"), "Bcn");

        BluetoothScanJob.initScanning(context);
    }

    /**
     * Helper method to determine if the new API is present
     *
     * @return is the new api present
     */
    private static boolean isNewApi() {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        Logger.d("@Location.@Bluetooth.@Scanner",
                StringDecoder.decrypt("3433") + Build.VERSION.SDK_INT + " , " + Build.VERSION_CODES.LOLLIPOP , "Bcn");
        // The LE scan API is detected by loading the ScanSettings class by name. Any exception,
        // such as the class being absent, yields false.
        try {
            ReflectUtils.forName("android.bluetooth.le.ScanSettings");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Add a receiver of scan event data
     *
     * @param scanListener the listener to add
     */
    public static void addScanListener(ScanListener scanListener) {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        // Duplicates are judged by class, not identity. If an instance of the same class is
        // already registered, a new instance of that class is ignored, even though it is a
        // different object.
        synchronized (BluetoothScannerService.SCANNER_LISTENERS) {
            for (ScanListener listener : BluetoothScannerService.SCANNER_LISTENERS) {
                if (listener.getClass().equals(scanListener.getClass())) {
                    Logger.d("@Location.@Bluetooth.@Scanner", "Listener class " + scanListener.getClass()
                            + " already exists - aborting addition", "Bcn");

                    return;
                }
            }
            BluetoothScannerService.SCANNER_LISTENERS.add(scanListener);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        Logger.d("@Location.@Bluetooth.@Scanner", "Bluetooth scanner service start command [" + this + StringDecoder.decrypt("3442"), "Bcn");

        // The adapter is null on a device without Bluetooth. The service stops itself after 1000
        // ms and returns START_NOT_STICKY, so the system does not recreate it.
        if (bluetoothAdapter == null) {
            /*
             * No Bluetooth adapter available.
             * Stop the service after a short delay.
             */
            BluetoothScannerService.scanning = false;
            scannerTasks.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ( ( 1 & 0x0 ) != 0 ) {
                    }

                    BluetoothScannerService.this.stopSelf();
                }
            }, 1000);

            return START_NOT_STICKY;
        }

        // A cycle begins only when no scan is marked running and the scanner preference is
        // enabled. START_STICKY asks the system to recreate the service if it is killed while the
        // cycle runs.
        if (!BluetoothScannerService.scanning && BluetoothScannerPrefs.isBluetoothScannerEnabled(getApplicationContext())) {
            BluetoothScannerService.instance = this;
            startScan();
            Logger.v("@Location.@Bluetooth.@Scanner", "Bluetooth scanner service starting scan "
                    + this, "Bcn");
            ScanWatchdogService.startIfNeeded(getApplicationContext());
            return START_STICKY;
        } else {
            Logger.d("@Location.@Bluetooth.@Scanner",
                    "Bluetooth scanner service was started in vane while scanning is " + BluetoothScannerService.scanning
                    + StringDecoder.decrypt("3443") + BluetoothScannerPrefs.isBluetoothScannerEnabled(getApplicationContext()) + " ["
                    + this + StringDecoder.decrypt("3442"),
                    "Bcn");
        }

        // Reached only when no cycle was started. The instance is marked as a utility start and
        // stops itself after a second, and onDestroy then leaves the scanning flag and posted
        // tasks untouched.
        utilityService = true;

        scannerTasks.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( ( 1 & 0x0 ) != 0 ) {
                }

                Logger.d("@Location.@Bluetooth.@Scanner", "Stopping void scanner service ["
                        + BluetoothScannerService.this + StringDecoder.decrypt("3272"), "Bcn");
                BluetoothScannerService.this.stopSelf();
            }
        }, 1000);

        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        super.onCreate();
        Logger.d("@Location.@Bluetooth.@Scanner", StringDecoder.decrypt("3440") + this, "Bcn");
        // This Handler must exist before ensureBluetoothAdapter and onStartCommand run, because
        // every delayed stop and scan task is posted through it.
        scannerTasks = new Handler();


        // scannerCallback is created only when the LE scan classes load. It is the callback passed
        // to startScan and stopScan on the LE scanner.
        if (isNewApi()) {
            scannerCallback = new ModernScanCallback();
        }
        kitKatScannerCallback = new LegacyScanCallback();

        // Fetching the adapter here lets onStartCommand detect a device without Bluetooth before
        // any scan is attempted.
        ensureBluetoothAdapter();
    }

    @Override
    public void onDestroy() {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        BluetoothScannerService.alive = false;

        Logger.d("@Location.@Bluetooth.@Scanner", "Bluetooth scanner service destroyed "
                + BluetoothScannerService.alive + ", " + BluetoothScannerService.scanning + StringDecoder.decrypt("3441")
                + this + "]", "Bcn");

        // A utility start must not clear a flag that the running scan cycle still relies on, nor
        // end that cycle. Otherwise the cycle ends here: its tasks are removed and the scan stopped.
        if (!utilityService) {
            BluetoothScannerService.scanning = false;
            scannerTasks.removeCallbacksAndMessages(null);
            // getBluetoothLeScanner can return null once Bluetooth is off. The exception that
            // would then follow is caught and only logged, so destroy completes either way.
            if (bluetoothAdapter != null && scannerCallback != null) {
                try {
                    bluetoothAdapter.getBluetoothLeScanner().stopScan(scannerCallback);
                } catch (Exception e) {
                    Logger.d("@Location.@Bluetooth.@Scanner", "Bluetooth scanner stop on destroy failed [" + this + "]", "Bcn");
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        return null;
    }

    private void verifyPendingTask() {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        String logTag = StringDecoder.decrypt("3439");
        Logger.d("@Location.@Bluetooth.@Scanner", "[qamark] Verifying pending scanner task...", logTag);
        if (pendingScannerTask != null && pendingScannerTask.shouldReRun()) {
            Logger.d("@Location.@Bluetooth.@Scanner", "[qamark] Reactivating pending scanner task... " + pendingScannerTask,
                    logTag);
            scannerTasks.post(pendingScannerTask);
        } else {
            Logger.d("@Location.@Bluetooth.@Scanner", "[qamark] Pending scanner task verified: " + pendingScannerTask,
                    logTag);
        }
    }

    void startScan() {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        // With location turned off, the whole cycle ends: the pending task is dropped, the flag is
        // cleared, the service stops, and no next scan is scheduled.
        boolean enabled = GeofenceStore.isEnableLocations(getApplicationContext());

        if (!enabled) {
            Logger.d("@Location.@Bluetooth.@Scanner", StringDecoder.decrypt("3445"), "Bcn");
            pendingScannerTask = null;
            BluetoothScannerService.scanning = false;
            stopSelf();
            return;
        }

        // The flag is set and listeners are told of the start before the adapter is checked. They
        // are told even when Bluetooth then turns out to be off.
        BluetoothScannerService.scanning = true;
        BluetoothScannerService.dispatchScanStart();

        Logger.d("@Location.@Bluetooth.@Scanner",
                "[qamark] Bluetooth scanner start scan was called [" + this + "]",
                "Bcn");
        if (bluetoothAdapter == null) {
            ensureBluetoothAdapter();
        }
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Logger.d("@Location.@Bluetooth.@Scanner",
                    "[qamark] Bluetooth scanner service starting scan "
                            + bluetoothAdapter + " [" + this + "]",
                    "Bcn");
            ScanSettings.Builder builder = new ScanSettings.Builder();
            // The foreground flag chooses both the scan mode and, below, which duration preference
            // applies.
            if (foreground) {
                builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            } else {
                builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
            }
            try {
                // An empty filter list means every advertisement is reported. If Bluetooth goes
                // off between the isEnabled check and this call, the null scanner throws a
                // NullPointerException. The catch marks beacons unavailable, tells listeners the
                // scan stopped early (delayed=false), and waits for the next interval.
                bluetoothAdapter.getBluetoothLeScanner().startScan(new LinkedList<ScanFilter>(),
                        builder.build(), scannerCallback);
                BeaconsEvent.INSTANCE.updateAvailability(getApplicationContext(), true, null);
            } catch (NullPointerException e) {
                BeaconsEvent.INSTANCE.updateAvailability(getApplicationContext(), false, StringDecoder.decrypt("3446"));
                Logger.d("@Location.@Bluetooth.@Scanner", "[qamark] Bluetooth disabled during start operation [" + this + "]",
                        "Bcn");
                BluetoothScannerService.dispatchScanStop(false);
                scheduleNextScan();
                return;
            }
            long scanDuration = foreground ?
                    BluetoothScannerPrefs.getBluetoothForegroundScanDuration(getApplicationContext())
                    : BluetoothScannerPrefs.getBluetoothBackgroundScanDuration(getApplicationContext());

            // The stop task's deadline is one second later than its post delay. For example, a
            // 10000 ms duration becomes 10001 ms for the post, with scheduledTo at now + 11001.
            // shouldReRun therefore reports the task as overdue only after a second of grace.
            scanDuration += 1;
            Logger.v("@Location.@Bluetooth.@Scanner",
                    "[qamark] Bluetooth scanner service stop scan was scheduled in "+ (scanDuration), "Bcn");
            pendingScannerTask = new StopScanTask(this, "stopScan",
                    System.currentTimeMillis() + scanDuration + 1000);
            scannerTasks.postDelayed(pendingScannerTask, scanDuration);
        } else {
            BeaconsEvent.INSTANCE.updateAvailability(getApplicationContext(), false, "bluetooth_off");
            Logger.v("@Location.@Bluetooth.@Scanner", StringDecoder.decrypt("3447"), "Bcn");
            scheduleNextScan();
        }
    }

    void stopScan(boolean delayed) {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        // This is the same location check as in startScan. A stop that finds location disabled
        // ends the cycle instead of scheduling another scan.
        boolean enabled = GeofenceStore.isEnableLocations(getApplicationContext());

        if (!enabled) {
            Logger.d("@Location.@Bluetooth.@Scanner", "[qamark] Location was disabled, quiting...", "Bcn");
            pendingScannerTask = null;
            BluetoothScannerService.scanning = false;
            stopSelf();
            return;
        }

        Logger.d("@Location.@Bluetooth.@Scanner",
                "Bluetooth scanner service stop scan was called [" + this + StringDecoder.decrypt("3448"),
                "Bcn");
        // The adapter is re-fetched whenever its LE scanner is null, which happens while Bluetooth
        // is off.
        ensureBluetoothAdapter();
        // When Bluetooth is off, listeners are not told and the flag is not cleared here. The next
        // start is scheduled regardless.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Logger.d("@Location.@Bluetooth.@Scanner",
                    "[qamark] Bluetooth scanner service stop scan is required " + "[" + this + StringDecoder.decrypt("3448"),
                    "Bcn");
            BluetoothScannerService.scanning = false;
            BluetoothScannerService.dispatchScanStop(delayed);
            Logger.v("@Location.@Bluetooth.@Scanner",
                    "Bluetooth scanner service stopping scan " + "[" + this + StringDecoder.decrypt("3448"),
                    "Bcn");
            try {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scannerCallback);
            } catch (Exception e) {
                Logger.d("@Location.@Bluetooth.@Scanner", "[qamark] Bluetooth disabled during stop operation " + "["
                        + this + StringDecoder.decrypt("3448"), "Bcn");
            }
        }
        // Every stop that gets past the location check leads to a new start task, so the cycle
        // continues whether or not a scan was actually stopped.
        scheduleNextScan();
    }

    void scheduleNextScan() {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        // The cycle continues only while the scanner preference stays enabled. Otherwise the flag
        // is cleared and the service stops, with no task left posted.
        boolean enabled = BluetoothScannerPrefs.isBluetoothScannerEnabled(getApplicationContext());
        if (enabled) {
            long offDuration = foreground ?
                    BluetoothScannerPrefs.getBluetoothForegroundScanInterval(getApplicationContext())
                    : BluetoothScannerPrefs.getBluetoothBackgroundScanInterval(getApplicationContext());

            // The same +1 and +1000 ms arithmetic as the stop task applies here. An interval of
            // 5000 ms is posted at 5001 ms, with scheduledTo at now + 6001.
            offDuration += 1;
            Logger.d("@Location.@Bluetooth.@Scanner",
                    "[qamark] Bluetooth scanner service scheduling next scan after "+ offDuration +" [" + this + StringDecoder.decrypt("3444"),
                    "Bcn");
            synchronized (BluetoothScannerService.SCANNER_LISTENERS) {
                pendingScannerTask = new StartScanTask(this, "startScan",
                        System.currentTimeMillis() + offDuration + 1000);
                scannerTasks.postDelayed(pendingScannerTask, offDuration);
            }
        } else {
            BluetoothScannerService.scanning = false;
            stopSelf();
        }
    }

    static void dispatchScanResult(final BluetoothDevice device, final int rssi, final byte[] advData) {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        // Results that arrive after the flag is cleared, such as late callbacks from a stopped
        // scan, are discarded.
        if (BluetoothScannerService.scanning) {
            synchronized (BluetoothScannerService.SCANNER_LISTENERS) {
                Logger.v(StringDecoder.decrypt("3434"),
                        "Bluetooth callback on scan result is being dispatched",
                        "Bcn");
                // Listeners run while the list lock is held. A listener that adds a listener from
                // inside this loop on the same thread would change the LinkedList mid-iteration
                // and cause a ConcurrentModificationException.
                for (ScanListener scanListener : BluetoothScannerService.SCANNER_LISTENERS) {
                    scanListener.onNewScanData(device, rssi, advData);
                }
            }
        }
    }

    static void dispatchScanStart() {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        Logger.v("@Location.@Bluetooth.@Scanner",
                "Bluetooth callback start scan was called");
        // The flag is set before listeners are notified, so results dispatched during onScanStart
        // are delivered.
        BluetoothScannerService.scanning = true;
        synchronized (BluetoothScannerService.SCANNER_LISTENERS) {
            Logger.v(StringDecoder.decrypt("3435"),
                    "Bluetooth callback start scan is being dispatched",
                    "Bcn");
            for (ScanListener scanListener : BluetoothScannerService.SCANNER_LISTENERS) {
                scanListener.onScanStart();
            }
        }
    }

    static void dispatchScanStop(boolean delayed) {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        Logger.v("@Location.@Bluetooth.@Scanner",
                "Bluetooth callback stop scan was called " + delayed,
                StringDecoder.decrypt("3436"));
        // The flag is cleared before onScanEnd runs, so no result reaches a listener after it has
        // been told the scan ended.
        BluetoothScannerService.scanning = false;
        synchronized (BluetoothScannerService.SCANNER_LISTENERS) {
            Logger.v("@Location.@Bluetooth.@Scanner",
                    "Bluetooth callback stop scan is being dispatched",
                    "Bcn");
            for (ScanListener scanListener: BluetoothScannerService.SCANNER_LISTENERS ) {
                scanListener.onScanEnd(delayed);
            }
        }
    }

    private BluetoothAdapter ensureBluetoothAdapter() {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        Logger.v(StringDecoder.decrypt("3438"),
                "Bluetooth scanner service verifying bluetooth adapter "
                        + Build.VERSION.SDK_INT + " , " + Build.VERSION_CODES.LOLLIPOP,
                "Bcn");
        // An existing adapter is reused only if it has an LE scanner. Otherwise the system
        // Bluetooth service is asked again; on a device without Bluetooth, getAdapter returns null
        // and the field stays null.
        if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            Logger.v(StringDecoder.decrypt("3438"),
                    "Bluetooth scanner service adapter already exists",
                    "Bcn");
        } else {
            BluetoothManager btManager = (BluetoothManager) getApplicationContext().getSystemService(getApplicationContext().BLUETOOTH_SERVICE);
            bluetoothAdapter = btManager.getAdapter();
            Logger.v(StringDecoder.decrypt("3438"),
                    "Bluetooth scanner service created new adapter "
                            + bluetoothAdapter + " , "
                            + (bluetoothAdapter != null ? bluetoothAdapter.getBluetoothLeScanner() : null),
                    "Bcn");
        }

        return bluetoothAdapter;
    }

    /**
     * Callbacks are invoked while the listener list lock is held and on whatever thread dispatches
     * them.
     */
    public interface ScanListener {

        void onScanStart();

        /**
         * Scanner has been stopped
         *
         * @param delayed true if the scan ended on its scheduled timeout
         */
        void onScanEnd(boolean delayed);

        /**
         * advData holds the raw advertisement record bytes as received from the scan.
         */
        void onNewScanData(final BluetoothDevice device, final int rssi, final byte[] advData);

    }

    /**
     * Scheduled scanner task, runs at most once
     */
    static abstract class ScannerTask implements Runnable {

        /**
         * This is set only after runTask returns normally. A task whose runTask throws stays
         * unexecuted, so it can run again if posted again.
         */
        private boolean executed;
        private String name;
        private long scheduledTo;

        public ScannerTask(String name, long scheduledTo) {
            if ( ( 1 & 0x0 ) != 0 ) {
            }

            this.name = name;
            this.scheduledTo = scheduledTo;
            executed = false;
        }

        @Override
        public void run() {
            if ( ( 1 & 0x0 ) != 0 ) {
            }

            // Synchronizing on the task makes this check-and-run atomic with respect to
            // shouldReRun.
            synchronized (this) {
                try {
                    if (!executed) {
                        runTask();
                        executed = true;
                    }
                } catch (Throwable t) {
                    Logger.e(StringDecoder.decrypt("3308"), "Scanner task " + name + " failed", t, "Bcn");
                }
            }
        }

        public boolean shouldReRun() {
            if ( ( 1 & 0x0 ) != 0 ) {
            }

            synchronized (this) {
                // The result is true only for a task that never completed and whose deadline has
                // passed. For example, with scheduledTo = 11001 and the time now 12000, it returns
                // true unless the task has already run.
                return !executed && scheduledTo < System.currentTimeMillis();
            }
        }

        protected abstract void runTask();

        @Override
        public String toString() {
            if ( ( 1 & 0x0 ) != 0 ) {
            }

            // This shows the milliseconds left until the deadline, which become negative once the
            // task is overdue.
            return "ScannerTask{name='" + name + '\'' +
                    ", scheduledTo=" + (scheduledTo - System.currentTimeMillis()) + StringDecoder.decrypt("3309") +
                    executed + '}';
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class ModernScanCallback extends ScanCallback {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if ( ( 1 & 0x0 ) != 0 ) {
            }

            Logger.v("@Location.@Bluetooth.@Scanner",
                    StringDecoder.decrypt("3305"), "Bcn");
            super.onScanResult(callbackType, result);
            dispatchScanResult(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if ( ( 1 & 0x0 ) != 0 ) {
            }

            super.onBatchScanResults(results);
            // Each batched result is replayed through onScanResult with callback type 1, so batch
            // and single results reach listeners the same way.
            for (ScanResult result : results) {
                onScanResult(1, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            if ( ( 1 & 0x0 ) != 0 ) {
            }

            Logger.v("@Location.@Bluetooth.@Scanner",
                    StringDecoder.decrypt("3304") + errorCode, "Bcn");
            super.onScanFailed(errorCode);
            // The outstanding task is removed so the scheduled stop cannot fire again.
            // stopScan(false) then tells listeners the scan ended early and schedules the next
            // start.
            scannerTasks.removeCallbacks(pendingScannerTask);
            stopScan(false);
        }
    }

    private class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if ( ( 1 & 0x0 ) != 0 ) {
            }

            synchronized (this) {
                Logger.v("@Location.@Bluetooth.@Scanner",
                        "Bluetooth callback old on scan result was called",
                        "Bcn");
                dispatchScanResult(device, rssi, scanRecord);
            }
        }
    }
}
