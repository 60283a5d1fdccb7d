package co.brivono.geofence.cache;

/**
 * Concrete implementation of static location
 * Doesn't hold any more info then the common static location
 */
public class GeofenceLocation extends Location2 {
    /**
     * Adds no state. The receiver's fallback for unknown ids uses zero coordinates and -1 radius
     * and dwell.
     */
    public GeofenceLocation(String id, float lat, float lon, int rad, int dwell) {
        super(id, lat, lon, rad, dwell);
    }
}
