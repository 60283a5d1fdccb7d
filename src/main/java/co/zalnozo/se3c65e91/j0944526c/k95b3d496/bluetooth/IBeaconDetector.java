/*
 * Turns Bluetooth scan callbacks into iBeacon enter, dwell and exit reports for beacons whose UUID
 * matches the configured one and that appear in the tracked location list. onNewScanData parses
 * each advertisement into a DetectedIBeacon, fills currentScanBeacons, reports entry for beacons
 * missing from lastScanBeacons and measures dwell against the first detection time stored there.
 * onScanEnd reports exit for beacons in the last scan that are absent from the current one, then
 * rolls current into last. lastScanBeacons is written to preferences after each change and
 * reloaded by the constructor, and every callback returns at once while locations are disabled.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;

import co.evtavia.mobile.push.sdk.LogTags;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth.BluetoothScannerService.ScanListener;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.brivono.geofence.cache.LocationManager2;
import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import co.brivono.geofence.cache.GeofenceDefinition;
import co.brivono.geofence.cache.LocationEventService;
import co.dortatix.sdk.core.Logger;
import co.dortatix.mobile.push.sdk.api.EventTypes;

import app.strings.StringDecoder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class IBeaconDetector implements ScanListener, LogTags {
    private static final String TAG = "@Location.@IBeacon.@Detector";

    private Context context;
    /**
     * Holds the last completed scan plus any tracked beacon entered since; each element carries
     * the first detection time used for dwell, or -1 once dwell has been reported.
     */
    private Set<DetectedIBeacon> lastScanBeacons;
    /**
     * Holds the tracked beacons seen so far in the scan in progress; it is replaced only after a
     * successful scan.
     */
    private Set<DetectedIBeacon> currentScanBeacons;

    /**
     * Only logs the configured UUID, the tracked locations and the last scan set; it changes no
     * state, and a failure loading locations is just logged.
     */
    @Override
    public void onScanStart() {
        if (!GeofenceStore.isEnableLocations(context)) {
            return;
        }
        Logger.d(TAG, "[qamark] New IBeacon scan [" + this + "]", "Bcn");

        List<GeofenceDefinition> targets = new LinkedList<>();
        String proximityUUID = BluetoothScannerPrefs.getBeaconsUUID(context);
        Logger.d(TAG, StringDecoder.decryptStringChecked("3110")+proximityUUID+" [" + this + "]", "Bcn");
        try {
            targets = LocationManager2.getLocations(context, GeofenceStore.getCurrentLocationsState(context).getTrackedBeaconsIds());

            Logger.d(TAG, StringDecoder.decryptStringChecked("3109") + targets, "Bcn");
        } catch (Exception e) {
            Logger.e(TAG, "Failed to get tracked beacons", "Bcn");
        }
        Logger.d(TAG, "[qamark] Last scan iBeacons: " + lastScanBeacons, "Bcn");
    }

    @Override
    public void onScanEnd(boolean success) {
        if (!GeofenceStore.isEnableLocations(context)) {
            return;
        }
        Logger.d(StringDecoder.decryptStringChecked("3108"), StringDecoder.decryptStringChecked("3107") + success +  " " + currentScanBeacons + " [" + this + "]", "Bcn");

        if (success) {
            // Any beacon in the last scan but not the current one is treated as gone; membership
            // relies on IBeacon's equals and hashCode.
            Iterator<DetectedIBeacon> lastScanIter = lastScanBeacons.iterator();
            while (lastScanIter.hasNext()) {
                IBeacon beacon = lastScanIter.next();
                if (!currentScanBeacons.contains(beacon)) {
                    // We've detected the removal of the iBeacon.
                    Logger.d(StringDecoder.decryptStringChecked("3108"), "[qamark] IBeacon removal detected " + beacon + " [" + this + "]", "Bcn");
                    // Exit is reported both as a location event using the stored location id and
                    // as a broadcast carrying the beacon JSON; a JSON failure skips only the
                    // broadcast.
                    LocationEventService.reportLocationEvent(context, "ibeacon", beacon.getId(), "exit");

                    try {
                        Bundle extras = new Bundle();
                        JSONObject beaconJson = IBeaconJson.toBeaconJson(beacon);
                        extras.putString("co.ralbevio.mobile.push.sdk.IBEACON", beaconJson.toString());

                        MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.IBEACON_EXIT, extras, null);
                    } catch (JSONException e) {
                        // Ignore
                    }
                }
            }

            // The finished scan becomes the baseline and a fresh set collects the next one. After
            // a failed scan both sets stay as they are, so its detections carry into the next
            // scan.
            lastScanBeacons = currentScanBeacons;
            currentScanBeacons = new HashSet<>();

            BluetoothScannerPrefs.setLastScanIBeacons(this.context, lastScanBeacons);
        }
    }

    public IBeaconDetector(Context context) {
        this.context = context;
        // Starting from the persisted set lets the first scan of a new instance still report exits
        // and continue dwell timing.
        this.lastScanBeacons = BluetoothScannerPrefs.getLastScanIBeacons(context);
        this.currentScanBeacons = new HashSet<>();
    }

    @Override
    public void onNewScanData(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (!GeofenceStore.isEnableLocations(context)) {
            return;
        }
        // A result of -1 means the record holds no iBeacon payload.
        int startPos = this.getIBeaconDataStart(scanRecord);

        if (startPos != -1) {
            DetectedIBeacon beacon = this.getIBeacon(startPos, scanRecord, rssi);
            String proximityUUID = BluetoothScannerPrefs.getBeaconsUUID(context);
            // Advertisements with any other UUID are dropped; the comparison ignores case because
            // toHexString emits lower-case digits.
            if(!beacon.getProximityUUID().equalsIgnoreCase(proximityUUID)) {
                return ;
            }
            Logger.v(TAG, "[qamark] iBeacons Detected: " + beacon, "Bcn");

            // Only the first sighting of a beacon in a scan does the enter and dwell work; later
            // sightings in the same scan take the else branch, which only checks dwell.
            if (!this.currentScanBeacons.contains(beacon)) {
                List<GeofenceDefinition> trackedTargets = new LinkedList<>();
                try {
                    // Tracked definitions are reloaded on each first sighting; if loading fails
                    // the list stays empty, so the beacon counts as untracked.
                    trackedTargets = LocationManager2.getLocations(context, GeofenceStore.getCurrentLocationsState(context).getTrackedBeaconsIds());
                } catch (Exception e) {
                    Logger.e(TAG, "Failed to get tracked beacons");
                }

                IBeacon trackedBeacon = null;
                // indexOf calls the beacon's equals against each definition, so the match depends
                // on IBeacon's equals accepting a GeofenceDefinition.
                int trackedIndex = trackedTargets.indexOf(beacon);
                if (trackedIndex >= 0) {
                    trackedBeacon = (IBeacon) trackedTargets.get(trackedIndex);
                }
                // Untracked beacons are added to neither set, so they never produce enter, dwell
                // or exit.
                if (trackedBeacon != null) {
                    // This iBeacon is in the list of tracked locations

                    // Pick up the properties from the tracked location
                    beacon.updateLocation(trackedBeacon);


                    // Absent from the last scan means the beacon has just entered.
                    if (!lastScanBeacons.contains(beacon)) {
                        Logger.d(TAG, "[qamark] New tracked IBeacon detected " + beacon + " [" + this + StringDecoder.decryptStringChecked("3105"), "Bcn");
                        LocationEventService.reportLocationEvent(context, "ibeacon", beacon.getId(), "enter");

                        try {
                            Bundle extras = new Bundle();
                            JSONObject beaconJson = IBeaconJson.toBeaconJson(beacon);
                            extras.putString("co.ralbevio.mobile.push.sdk.IBEACON", beaconJson.toString());

                            MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.IBEACON_ENTRY, extras, null);
                        } catch (JSONException e) {
                            // Ignore
                        }
                        // It is added to the last scan set at once, so a later sighting, even
                        // within this scan, is timed for dwell instead of entered again.
                        lastScanBeacons.add(beacon);
                        BluetoothScannerPrefs.setLastScanIBeacons(this.context, lastScanBeacons);

                    } else {
                        // The stored instance is needed because its first detection time is the
                        // start of the dwell interval.
                        DetectedIBeacon prevBeacon = this.getPrevDetectedIBeacon(beacon);

                        // Update the dwell tracking
                        if (prevBeacon != null) {
                            // A time of -1 means dwell was already reported for this stay.
                            if (prevBeacon.getFirstDetectionTime() != -1) {
                                Logger.d(TAG, "[qamark] Previous detection of " + beacon + " is " + prevBeacon, "Bcn");

                                // For example, a stored time of 1,000,000 and a new one of
                                // 1,065,000 give 65,000 ms; with a dwell time of 60 the threshold
                                // is 60,000, so dwell fires.
                                long interval = beacon.getFirstDetectionTime() - prevBeacon.getFirstDetectionTime();
                                Logger.d(TAG, StringDecoder.decryptStringChecked("3106") + interval + StringDecoder.decryptStringChecked("3104") + (beacon.getDwellTime() * 1000) + ")", "Bcn");

                                if (interval >= (beacon.getDwellTime() * 1000)) {
                                    // Dwell detected
                                    Logger.d(TAG, StringDecoder.decryptStringChecked("3103") + beacon, "Bcn");
                                    LocationEventService.reportLocationEvent(context, "ibeacon", beacon.getId(), "dwell");
                                    try {
                                        Bundle extras = new Bundle();
                                        JSONObject beaconJson = IBeaconJson.toDetectedBeaconJson(prevBeacon);
                                        extras.putString("co.ralbevio.mobile.push.sdk.IBEACON", beaconJson.toString());

                                        MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.IBEACON_DWELL, extras, null);
                                    } catch (JSONException e) {
                                        // Ignore
                                    }
                                    beacon.setFirstDetectionTime(-1);   // Reset so that we wait till the next dwell detection before sending again
                                } else {
                                    Logger.d(TAG, "[qamark] Dwell not detected for " + beacon + " interval is " + interval + " dwell time is " + (beacon.getDwellTime() * 1000), "Bcn");
                                    // Below the threshold, the original start time is carried
                                    // forward, so the interval keeps growing across scans.
                                    beacon.setFirstDetectionTime(prevBeacon.getFirstDetectionTime());
                                }
                            }
                            else {
                                // The -1 is kept so no further dwell is sent until the beacon
                                // exits and re-enters with a fresh time.
                                beacon.setFirstDetectionTime(-1);
                            }

                            // Update details of iBeacon
                            lastScanBeacons.remove(prevBeacon);
                            // The old entry must be removed first because HashSet.add keeps an
                            // existing equal element, which would leave the stale time and
                            // location in place.
                            lastScanBeacons.add(beacon);
                            BluetoothScannerPrefs.setLastScanIBeacons(this.context, lastScanBeacons);
                        }
                    }

                    // Detected current scan list
                    if (!currentScanBeacons.contains(beacon)) {
                        // Marks the beacon as present in this scan so that onScanEnd does not
                        // report it as exited.
                        currentScanBeacons.add(beacon);
                        Logger.d(TAG, "Existing iBeacon Detected on scan: " + beacon + " [" + this + StringDecoder.decryptStringChecked("3105"), "Bcn");
                    }
                }

            } else {
                // This is a repeat sighting within the same scan. The fresh beacon has no location
                // data copied in, so the dwell threshold comes from the stored instance.
                DetectedIBeacon prevBeacon = this.getPrevDetectedIBeacon(beacon);
                if (prevBeacon != null && prevBeacon.getFirstDetectionTime() != -1) {
                    Logger.d(TAG, "[qamark] Previous detection (in scan) of " + beacon + " is " + prevBeacon, "Bcn");

                    // The fresh beacon's time is now, so the interval is how long ago this stay
                    // began.
                    long interval = beacon.getFirstDetectionTime() - prevBeacon.getFirstDetectionTime();
                    Logger.d(TAG, "[qamark] Previous detection (in scan) interval is " + interval + StringDecoder.decryptStringChecked("3104") + (prevBeacon.getDwellTime() * 1000) + ")", "Bcn");

                    if (interval >= (prevBeacon.getDwellTime() * 1000)) {
                        // Dwell detected
                        Logger.d(TAG, StringDecoder.decryptStringChecked("3103") + beacon, "Bcn");
                        LocationEventService.reportLocationEvent(context, "ibeacon", beacon.getId(), "dwell");
                        try {
                            Bundle extras = new Bundle();
                            JSONObject beaconJson = IBeaconJson.toDetectedBeaconJson(prevBeacon);
                            extras.putString("co.ralbevio.mobile.push.sdk.IBEACON", beaconJson.toString());

                            MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.IBEACON_DWELL, extras, null);
                        } catch (JSONException e) {
                            // Ignore
                        }
                        prevBeacon.setFirstDetectionTime(-1);   // Reset so that we wait till the next dwell detection before sending again
                        // prevBeacon is the very object held in the last scan set, so changing its
                        // time in place and saving the set is enough.
                        BluetoothScannerPrefs.setLastScanIBeacons(this.context, lastScanBeacons);
                    } else {
                        Logger.d(TAG, "[qamark] Dwell not detected for " + beacon + " interval is " + interval + " dwell time is " + (beacon.getDwellTime() * 1000), "Bcn");
                    }
                }
            }
        } else {
            Logger.v(TAG, "Not iBeacon data", "Bcn");
        }
    }

    /**
     * Sets give no lookup by equal key, so this walks lastScanBeacons and returns the stored equal
     * element, or null if there is none.
     */
    private DetectedIBeacon getPrevDetectedIBeacon(DetectedIBeacon beacon) {
        Iterator<DetectedIBeacon> lastBeacons = lastScanBeacons.iterator();
        DetectedIBeacon prevIBeacon = null;
        boolean found = false;

        while (!found && lastBeacons.hasNext()) {
            prevIBeacon = lastBeacons.next();

            if (prevIBeacon.equals(beacon)) {
                found = true;
            }
        }

        return found ? prevIBeacon : null;
    }

    /**
     * Looks for the iBeacon marker bytes 0x02 then 0x15 two bytes after offsets 2 to 5, and
     * returns the matching offset or -1. A null record returns -1.
     */
    private int getIBeaconDataStart(byte[] scanRecord) {
        int result = -1;
        int index = 2;
        int finalIndex = 5;
        boolean searching = scanRecord != null;

        while (searching) {
            // index + 24 must stay inside the record so that getIBeacon can read the TX power at
            // startPos + 24. Larger offsets only need more room, so the search stops at the first
            // one that does not fit.
            if (index <= finalIndex && index + 24 < scanRecord.length) {
                // 0x15 is 21, the bytes from startPos + 4 to startPos + 24 that hold the UUID,
                // major, minor and TX power.
                if (((int) scanRecord[index + 2] & 0xff) == 0x02 && ((int) scanRecord[index + 3] & 0xff) == 0x15) {
                    searching = false;
                    result = index;
                }

                index++;
            } else {
                searching = false;
            }
        }

        return result;
    }

    /**
     * Lower-case digits; onNewScanData relies on a case-insensitive UUID comparison.
     */
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Convert an array of bytes to a hex string
     * @param bytes the bytes to convert
     * @return a hex string representation of the bytes, split into UUID-style groups
     */
    private String toHexString(byte[] bytes) {
        // Each byte becomes two digits, high nibble first; for example 0xA3 gives v = 163, so "a"
        // then "3".
        char[] chars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            chars[j * 2] = HEX_DIGITS[v >>> 4];
            chars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }

        String returnVal = new String(chars);
        String separator = StringDecoder.decryptStringChecked("3102");
        // Splits 32 digits into groups of 8-4-4-4-12, so the input must be at least 16 bytes or
        // substring throws.
        returnVal = returnVal.substring(0, 8) + separator
                + returnVal.substring(8, 12) + separator
                + returnVal.substring(12, 16) + separator
                + returnVal.substring(16, 20) + separator
                + returnVal.substring(20, 32);

        return  returnVal;
    }

    /**
     * Major and minor are big-endian unsigned values, for example bytes 0x01 0x02 give 1 * 256 + 2
     * = 258. TX power is not masked, so it stays signed: 0xC5 becomes -59.
     */
    private DetectedIBeacon getIBeacon(int startPos, byte[] scanRecord, int rssi) {
        // Major is bytes 20 & 21
        int major = ((((int) scanRecord[startPos + 20] & 0xff) * 0x100) + ((int) scanRecord[startPos + 21] & 0xff));
        // Minor is bytes 22 & 23
        int minor = ((((int) scanRecord[startPos + 22] & 0xff) * 0x100) + ((int) scanRecord[startPos + 23] & 0xff));
        // Tx Power is byte 24
        int txPower = ((int) scanRecord[startPos + 24]);
        byte[] uuidBytes;

        // Get the UUID byte array
        uuidBytes = new byte[16];
        // The 16 UUID bytes sit at startPos + 4 through startPos + 19, just after the marker
        // bytes.
        System.arraycopy(scanRecord, startPos + 4, uuidBytes, 0, 16);

        String uuid = this.toHexString(uuidBytes);

        // The current time becomes the detection time, which the dwell logic compares with the
        // stored first detection.
        return new DetectedIBeacon(uuid, major, minor, rssi, txPower, System.currentTimeMillis());
    }
}
