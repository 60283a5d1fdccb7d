/*
 * Geofence definition extended with the runtime state kept for it: entered, dwelled and active
 * flags, an enter timestamp and a setOnDevice flag. All of these fields are mutable through plain
 * setters.
 */
package co.brivono.geofence.cache;

import app.strings.StringDecoder;

/**
 * Implementation of static location that also holds info about location state
 */

public class GeofenceState extends GeofenceLocation {
    private boolean entered;
    private boolean dwelled;
    private boolean active;
    private long enterTime;
    private boolean setOnDevice;


    public GeofenceState(String id, float lat, float lon, int rad, int dwell, boolean entered, boolean dwelled, boolean active) {
        super(id, lat, lon, rad, dwell);
        // enterTime starts at -1 until setEnterTime stores a value. setOnDevice is not a
        // constructor argument, so it starts as false.
        this.enterTime = -1;
        this.entered = entered;
        this.dwelled = dwelled;
        this.active = active;
    }

    public boolean isEntered() {
        return this.entered;
    }

    public void setEntered(boolean entered) {
        this.entered = entered;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDwelled() {
        return this.dwelled;
    }

    public void setDwelled(boolean dwelled) {
        this.dwelled = dwelled;
    }

    public long getEnterTime() {
        return this.enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public boolean isSetOnDevice() {
        return this.setOnDevice;
    }

    public void setSetOnDevice(boolean setOnDevice) {
        this.setOnDevice = setOnDevice;
    }

    @Override
    public String toString() {
        // Lists every state field first, then the inherited id, coordinates, radius and dwell time
        // read from the superclass fields.
        return "GeofenceState{entered=" + this.entered + ", dwelled=" + this.dwelled + StringDecoder.decryptStringChecked("4385") + this.active + ", enterTime=" + this.enterTime + ", setOnDevice=" + this.setOnDevice + ", id='" + id + "', latitude=" + latitude + StringDecoder.decryptStringChecked("4386") + longitude + ", radius=" + radius + ", dwellTime=" + dwellTime + "}";
    }
}
