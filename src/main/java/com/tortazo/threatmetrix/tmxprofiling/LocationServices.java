package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Location value types of the profile.
 */
public final class LocationServices {
    private LocationServices() {
    }

    /** A location as the profile reports it, whatever API delivered it. */
    public static class GenericLocation {
        public double latitude;
        public double longitude;
        public double altitude;
        public Float accuracy;
        public Float verticalAccuracy;
        /** The location came from a mock provider. */
        public boolean hasMockFlag;
        public boolean isExtra;
    }
}
