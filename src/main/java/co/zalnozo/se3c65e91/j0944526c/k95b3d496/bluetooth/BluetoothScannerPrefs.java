/*
 * Static accessors over shared preferences for Bluetooth scan settings and for the state of the
 * current scan cycle. Durations and intervals are read in milliseconds, with defaults formed from
 * the second-based constants times 1000. The current scan id and the next scan time drive the job
 * chain in BluetoothScanJob, and disabling the scanner clears both. The beacons from the last scan
 * persist as a JSON array string.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import android.content.Context;

import co.evtavia.mobile.push.sdk.LogTags;
import co.evtavia.mobile.push.sdk.SharedPrefs;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;
import app.reflect2.ReflectUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class BluetoothScannerPrefs extends SharedPrefs implements LogTags {

    private static final String BLUETOOTH_SCANNER_ENABLED = "bluetoothScannerEnabled";
    private static final String BLUETOOTH_BACKGROUND_SCAN_DURATION = "bluetoothBackgroundScanDuration";
    private static final String BLUETOOTH_BACKGROUND_SCAN_INTERVAL = "bluetoothBackgroundScanInterval";
    private static final String BEACONS_UUID = "beaconsUUID";
    private static final String BLUETOOTH_SCANNER_PASSIVE = "bluetoothScannerPassive";
    private static final String CURRENT_BLUETOOTH_SCAN_ID = "currentBluetoothScanId";
    private static final String BLUETOOTH_NEXT_SCAN_TIME = "bluetoothNextScanTime";

    private static final String BLUETOOTH_FOREGROUND_SCAN_INTERVAL = StringDecoder.decode("3170");
    private static final String BLUETOOTH_FOREGROUND_SCAN_DURATION = "bluetoothForegroundScanDuration";

    /**
     * Defaults are in seconds; getters multiply by 1000, so 30 becomes 30000 ms and 300 becomes
     * 300000 ms.
     */
    public static final int DEFAULT_BLUETOOTH_FOREGROUND_SCAN_INTERVAL = 30;
    public static final int DEFAULT_BLUETOOTH_FOREGROUND_SCAN_DURATION = 5;
    public static final int DEFAULT_BLUETOOTH_BACKGROUND_SCAN_INTERVAL = 300;
    public static final int DEFAULT_BLUETOOTH_BACKGROUND_SCAN_DURATION = 30;

    private static final String LAST_SCAN_IBEACONS_KEY = StringDecoder.decode("3171");

    private static final String TAG = "@Location.@Bluetooth.@Scanner";

    /**
     * Disabling clears the scan id and sets the next scan time to -1. Any pending BluetoothScanJob
     * then aborts at its id check, and the next initScanning starts a fresh cycle; enabling leaves
     * both values untouched.
     */
    public static void setBluetoothScannerEnabled(Context context, boolean enabled) {
        setBoolean(context, StringDecoder.decode("3175"), enabled);
        Logger.d(TAG, "Setting bluetooth scanner enabled: " + enabled, "Bcn");
        if (enabled == false) {
            Logger.d(TAG, "Clearing scan data", "Bcn");
            setCurrentBluetoothScanId(context, null);
            setBluetoothNextScanTime(context, -1);
        }
    }

    public static boolean isBluetoothScannerEnabled(Context context) {
        try {
            // Reports disabled whenever android.bluetooth.BluetoothManager cannot be loaded,
            // whatever the stored flag says; any exception yields false.
            ReflectUtils.loadClass("android.bluetooth.BluetoothManager");
            return getBoolean(context, BLUETOOTH_SCANNER_ENABLED, false);
        } catch (Exception e) {
            return false;
        }
    }


    public static void setBluetoothForegroundScanDuration(Context context, long mills) {
        setLong(context, BLUETOOTH_FOREGROUND_SCAN_DURATION, mills);
    }

    public static long getBluetoothForegroundScanDuration(Context context) {
        return getLong(context, StringDecoder.decode("3172"), 1000 * DEFAULT_BLUETOOTH_FOREGROUND_SCAN_DURATION);
    }

    public static void setBluetoothForegroundScanInterval(Context context, long mills) {
        setLong(context, "bluetoothForegroundScanInterval", mills);
    }

    public static long getBluetoothForegroundScanInterval(Context context) {
        return getLong(context, "bluetoothForegroundScanInterval", 1000 * DEFAULT_BLUETOOTH_FOREGROUND_SCAN_INTERVAL);
    }

    public static void setBluetoothBackgroundScanDuration(Context context, long mills) {
        setLong(context, StringDecoder.decode("3174"), mills);
    }

    public static long getBluetoothBackgroundScanDuration(Context context) {
        return getLong(context, BLUETOOTH_BACKGROUND_SCAN_DURATION, 1000 * DEFAULT_BLUETOOTH_BACKGROUND_SCAN_DURATION);
    }

    public static void setBluetoothBackgroundScanInterval(Context context, long mills) {
        setLong(context, BLUETOOTH_BACKGROUND_SCAN_INTERVAL, mills);
    }

    public static long getBluetoothBackgroundScanInterval(Context context) {
        return getLong(context, BLUETOOTH_BACKGROUND_SCAN_INTERVAL, 1000 * DEFAULT_BLUETOOTH_BACKGROUND_SCAN_INTERVAL);
    }

    /**
     * A serialization failure is swallowed, leaving the previously stored value in place.
     */
    public static void setLastScanIBeacons(Context context, Set<DetectedIBeacon> iBeacons) {
        try {
            setString(context, "lastScanIBeacons", IBeaconJson.toJsonArray(iBeacons).toString());
        } catch (JSONException e) {
            // ignore
        }
    }

    /**
     * A parse failure yields a new empty set instead of null.
     */
    public static Set<DetectedIBeacon> getLastScanIBeacons(Context context) {
        try {
            return IBeaconJson.fromJsonArray(
                    new JSONArray(getString(context, "lastScanIBeacons", StringDecoder.decode("3173"))));
        } catch (JSONException e) {
            return new HashSet<DetectedIBeacon>();
        }
    }

    public static void setBeaconsUUID(Context context, String uuid) {
        setString(context, BEACONS_UUID, uuid);
    }

    /**
     * Null when no UUID has been stored.
     */
    public static String getBeaconsUUID(Context context) {
        return getString(context, BEACONS_UUID, null);
    }

    public static void setBluetoothScannerPassive(Context context, boolean enabled) {
        setBoolean(context, StringDecoder.decode("3176"), enabled);
    }

    public static boolean isBluetoothScannerPassive(Context context) {
        return getBoolean(context, BLUETOOTH_SCANNER_PASSIVE, false);
    }

    public static void setCurrentBluetoothScanId(Context context, String scanId) {
        setString(context, CURRENT_BLUETOOTH_SCAN_ID, scanId);
    }

    /**
     * Null means no cycle is active: BluetoothScanJob aborts its job and initScanning starts a new
     * cycle.
     */
    public static String getCurrentBluetoothScanId(Context context) {
        return getString(context, CURRENT_BLUETOOTH_SCAN_ID, null);
    }

    public static void setBluetoothNextScanTime(Context context, long time) {
        setLong(context, BLUETOOTH_NEXT_SCAN_TIME, time);
    }

    /**
     * Returns -1 when unset; initScanning then computes a gap of roughly the current epoch time,
     * far above 15 hours.
     */
    public static long getBluetoothNextScanTime(Context context) {
        return getLong(context, BLUETOOTH_NEXT_SCAN_TIME, -1);
    }

}
