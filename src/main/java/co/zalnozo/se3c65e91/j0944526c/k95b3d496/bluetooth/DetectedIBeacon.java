package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import app.strings.StringDecoder;

import java.util.Date;

/**
 * An extension of the {@code IBeacon} class to support detected beacons, ie those that have been
 * picked up as nearby the device.
 *
 * @see IBeacon
 */
public class DetectedIBeacon extends IBeacon {
    /**
     * rssi and txPower come from the scan packet. firstDetectionTime is in epoch milliseconds, or
     * -1 after the detector has reported a dwell.
     */
    protected int rssi;
    protected int txPower;
    protected long firstDetectionTime;

    /**
     * Leaves every field zero until it is filled in, as fromDetectedBeaconJson does.
     */
    public DetectedIBeacon() {
        super();
    }

    /**
     * Creates a <code>DetectedIBeacon</code> object from the parameter list.
     *
     * @param proximityUUID the UUID as a string
     * @param major         the major identifier of the beacon
     * @param minor         the minor identifier of the beacon
     * @param rssi          the RSSI of the beacon detection
     * @param txPower       the calibrated TX power of the beacon
     * @param detectionTime the date and time of the first detection
     */
    public DetectedIBeacon(String proximityUUID, int major, int minor, int rssi, int txPower, long detectionTime) {
        super(proximityUUID, major, minor);
        this.rssi = rssi;
        this.txPower = txPower;
        this.firstDetectionTime = detectionTime;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public long getFirstDetectionTime() {
        return firstDetectionTime;
    }

    public void setFirstDetectionTime(long detectionTime) {
        this.firstDetectionTime = detectionTime;
    }

    /**
     * Copies the location properties (latitude, longitude, radius, dwell time and id) from the
     * tracked beacon with the same UUID/major/minor.
     *
     * @param trackedBeacon the tracked beacon to copy the properties from
     */
    void updateLocation(IBeacon trackedBeacon) {
        // Proximity UUID, major, minor, rssi, txPower and detection time are left unchanged.
        this.latitude = trackedBeacon.getLatitude();
        this.longitude = trackedBeacon.getLongitude();
        this.radius = trackedBeacon.getRadius();
        this.dwellTime = trackedBeacon.getDwellTime();
        this.id = trackedBeacon.getId();
    }

    @Override
    public String toString() {
        // A time of -1 prints as one millisecond before the epoch.
        return super.toString() + StringDecoder.decryptStringChecked("3001") + new Date(firstDetectionTime);
    }
}
