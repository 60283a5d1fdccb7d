package co.brivono.geofence.cache;

/**
 * Interface for static location API
 */
public interface GeofenceDefinition {
    /**
     * When the receiver finds no location, radius and dwell time are -1 and coordinates are zero.
     */
    String getId();
    float getLatitude();
    float getLongitude();
    int getRadius();
    int getDwellTime();
}
