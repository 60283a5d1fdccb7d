/*
 * Runs a Bluetooth LE scan and passes its events to registered listeners. startScan notifies
 * listeners, fetches an enabled adapter and starts an unfiltered scan in low-latency or low-power
 * mode. ScannerCallback forwards each result to the listeners, including results that arrive in
 * batches. stopScan reports the end, which also empties the listener list, and then stops the
 * platform scan. On a scan failure the shared ScanFinishTask is marked unsuccessful, its pending
 * run on the handler is cancelled, and it is run at once.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;

import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.util.LinkedList;
import java.util.List;

public class BluetoothScanner implements LogTags{
    private static final String TAG = StringDecoder.decryptStringChecked("3540");
    /**
     * Every access locks this list, so adding listeners and dispatching to them never overlap.
     */
    private final List<BluetoothScannerService.ScanListener> SCANNER_LISTENERS = new LinkedList<>();
    private BluetoothAdapter bluetoothAdapter;
    private ScannerCallback scannerCallback;
    private Context context;
    /**
     * Owned by the caller. onScanFailed can only cancel the task if it was posted on scanHandler.
     */
    private ScanFinishTask scanFinishTask;
    private Handler scanHandler;

    public BluetoothScanner(Context context, Handler handler, ScanFinishTask scanFinishTask) {
        this.context = context;
        this.scanHandler = handler;
        this.scanFinishTask = scanFinishTask;
        this.scannerCallback = new ScannerCallback();
    }

    public void addScannerListener(BluetoothScannerService.ScanListener listener) {
        synchronized(SCANNER_LISTENERS) {
            for (BluetoothScannerService.ScanListener tempListener : SCANNER_LISTENERS) {
                // Keeps one listener per class. Adding a second instance of an already registered
                // class does nothing, even if it is a different object.
                if (tempListener.getClass().equals(listener.getClass())) {
                    Logger.d("@Location.@Bluetooth.@Scanner", "Listener class " + String.valueOf(listener.getClass()) + " already exists - aborting addition", "Bcn");
                    return;
                }
            }

            SCANNER_LISTENERS.add(listener);
        }
    }

    void dispatchScanStart() {
        Logger.v("@Location.@Bluetooth.@Scanner", "Bluetooth callback start scan was called", StringDecoder.decryptStringChecked("3543"));
        synchronized(SCANNER_LISTENERS) {
            Logger.v("@Location.@Bluetooth.@Scanner", "Bluetooth callback start scan is being dispatched", "Bcn");
            for (BluetoothScannerService.ScanListener listener : SCANNER_LISTENERS) {
                listener.onScanStart();
            }

        }
    }

    void dispatchScanStop(boolean successful) {
        Logger.v("@Location.@Bluetooth.@Scanner", StringDecoder.decryptStringChecked("3544") + successful, "Bcn");
        synchronized(SCANNER_LISTENERS) {
            Logger.v("@Location.@Bluetooth.@Scanner", "Bluetooth callback stop scan is being dispatched", "Bcn");
            for (BluetoothScannerService.ScanListener listener : SCANNER_LISTENERS) {
                listener.onScanEnd(successful);
            }

            // Listeners are one-shot: after the end is reported the list is emptied, so each new
            // scan needs its listeners added again.
            SCANNER_LISTENERS.clear();
        }
    }

    void dispatchScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        synchronized(SCANNER_LISTENERS) {
            Logger.v(StringDecoder.decryptStringChecked("3542"), "Bluetooth callback on scan result is being dispatched", "Bcn");
            for (BluetoothScannerService.ScanListener listener : SCANNER_LISTENERS) {
                listener.onNewScanData(device, rssi, scanRecord);
            }

        }
    }

    private BluetoothAdapter getBluetoothAdapter() {
        Logger.v("@Location.@Bluetooth.@Scanner", "Getting bluetooth adapter", "Bcn");
        // Returns null when the system has no Bluetooth service, when getAdapter finds no adapter,
        // or when the adapter is switched off.
        BluetoothManager bluetoothManager = (BluetoothManager)this.context.getSystemService("bluetooth");
        if (bluetoothManager == null) {
            Logger.d("@Location.@Bluetooth.@Scanner", StringDecoder.decryptStringChecked("3541"), "Bcn");
            return null;
        }

        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            Logger.d("@Location.@Bluetooth.@Scanner", "Bluetooth is disabled, returning null adapter", "Bcn");
            return null;
        }

        return adapter;
    }

    public boolean startScan(boolean lowLatency) {
        // Listeners get onScanStart before the adapter is checked, so a start is reported even
        // when this method then returns false.
        this.dispatchScanStart();
        Logger.d("@Location.@Bluetooth.@Scanner", StringDecoder.decryptStringChecked("3545") + this + "]", "Bcn");
        this.bluetoothAdapter = this.getBluetoothAdapter();
        if (this.bluetoothAdapter == null) {
            return false;
        } else {
            Logger.d("@Location.@Bluetooth.@Scanner", "Bluetooth scanner starting scan " + this.bluetoothAdapter + StringDecoder.decryptStringChecked("3546") + this + "]", "Bcn");
            ScanSettings.Builder builder = new ScanSettings.Builder();
            if (lowLatency) {
                Logger.d("@Location.@Bluetooth.@Scanner", "Bluetooth scanner set to low latency", "Bcn");
                builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            } else {
                Logger.d("@Location.@Bluetooth.@Scanner", "Bluetooth scanner set to low power", "Bcn");
                builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
            }

            try {
                // An empty filter list reports every advertising device. getBluetoothLeScanner
                // returns null if Bluetooth is switched off, which is why a NullPointerException
                // here counts as a failed start.
                this.bluetoothAdapter.getBluetoothLeScanner().startScan(new LinkedList(), builder.build(), this.scannerCallback);
                // Availability is reported as true only after startScan has been called without
                // throwing.
                BeaconsEvent.INSTANCE.updateAvailability(this.context, true, null);
                return true;
            } catch (NullPointerException e) {
                Logger.d("@Location.@Bluetooth.@Scanner", "Bluetooth disabled during start operation [" + this + "]", "Bcn");
                return false;
            }
        }
    }

    /**
     * Listeners are told of the end, and cleared, before the platform scan stops. The adapter is
     * fetched again because Bluetooth may have been switched off since the start; in that case
     * only the listener side runs.
     */
    void stopScan(boolean successful) {
        Logger.d("@Location.@Bluetooth.@Scanner", "Bluetooth scanner stop scan was called [" + this + StringDecoder.decryptStringChecked("3547"), "Bcn");
        this.dispatchScanStop(successful);
        this.bluetoothAdapter = this.getBluetoothAdapter();
        if (this.bluetoothAdapter != null && this.bluetoothAdapter.getBluetoothLeScanner() != null) {
            this.bluetoothAdapter.getBluetoothLeScanner().stopScan(this.scannerCallback);
        }

    }

    private class ScannerCallback extends ScanCallback {
        private ScannerCallback() {
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Logger.v("@Location.@Bluetooth.@Scanner", "Bluetooth callback on scan result was called", "Bcn");
            super.onScanResult(callbackType, result);
            // Each result is reduced to its device, RSSI and raw advertisement bytes before it
            // reaches the listeners.
            BluetoothScanner.this.dispatchScanResult(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            for (ScanResult result : results) {
                // Batch entries are replayed one at a time with callback type 1, which
                // onScanResult passes only to super, so listeners never see a batch.
                this.onScanResult(1, result);
            }

        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.v("@Location.@Bluetooth.@Scanner", "Bluetooth callback scan failed received: " + errorCode, StringDecoder.decryptStringChecked("3495"));
            super.onScanFailed(errorCode);
            // Finish the scan right away instead of waiting for the scheduled task
            synchronized(BluetoothScanner.this.scanFinishTask) {
                BluetoothScanner.this.scanFinishTask.setScanSuccessful(false);
                BluetoothScanner.this.scanHandler.removeCallbacks(BluetoothScanner.this.scanFinishTask);
                BluetoothScanner.this.scanFinishTask.run();
            }
        }
    }
}
