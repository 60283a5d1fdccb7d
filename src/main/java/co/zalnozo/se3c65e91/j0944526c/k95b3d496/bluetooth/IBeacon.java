/*
 * Represents an iBeacon identity (proximity UUID, major, minor) built on a Location2, with radius
 * 1000 for beacons given a location. Equality and hashing use only the three identity fields and
 * compare the UUID without regard to case. A beacon built from identity alone can therefore match
 * a stored beacon that carries coordinates.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import co.brivono.geofence.cache.Location2;

import app.strings.StringDecoder;

public class IBeacon extends Location2 {

    private static final int BEACON_RADIUS = 1000;

    protected String proximityUUID;
    protected int major;
    protected int minor;

    /**
     * Package-private; the identity fields are filled afterwards through the package-private
     * setters.
     */
    IBeacon() {
        super(null, 0, 0, BEACON_RADIUS, -1);
    }

    public IBeacon(String identifier, String proximityUUID, int major, int minor,
                   float lat, float lng, int expiresIn) {
        super(identifier, lat, lng, BEACON_RADIUS, expiresIn);
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    /**
     * Identity only: null identifier, zero coordinates, zero radius, and -1 for the last location
     * argument.
     */
    public IBeacon(String proximityUUID, int major, int minor) {
        super(null, 0, 0, 0, -1);
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    public String getProximityUUID() {
        return proximityUUID;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    void setProximityUUID(String proximityUUID) {
        this.proximityUUID = proximityUUID;
    }

    void setMajor(int major) {
        this.major = major;
    }

    void setMinor(int minor) {
        this.minor = minor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // With && binding tighter than ||, only null or an object that is neither the same class
        // nor an IBeacon is rejected; location fields are never compared.
        if (o == null || getClass() != o.getClass() && !(o instanceof IBeacon)) {
            return false;
        }

        IBeacon iBeacon = (IBeacon) o;

        if (major != iBeacon.major) {
            return false;
        }
        if (minor != iBeacon.minor) {
            return false;
        }
        return proximityUUID.equalsIgnoreCase(iBeacon.proximityUUID);
    }

    @Override
    public int hashCode() {
        // Upper-casing keeps the hash consistent with equalsIgnoreCase, so UUIDs differing only in
        // letter case hash alike.
        int result = proximityUUID.toUpperCase().hashCode();
        result = 31 * result + major;
        result = 31 * result + minor;
        return result;
    }

    @Override
    public String toString() {
        return "IBeacon{" +
                "proximityUUID='" + proximityUUID + StringDecoder.decode("3031") + major +
                ", minor=" + minor +
                ", location=" + super.toString() +
                '}';
    }

}
