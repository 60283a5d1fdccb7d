/*
 * Spherical-earth helpers. Given a start point, an angular distance (meters divided by
 * EARTH_RADIUS_IN_METERS) and a bearing, the private helpers compute the destination point in
 * radians or degrees. fuzzLocation uses them with a random bearing, and getLocationBounds uses the
 * four compass bearings to build a bounding box. The JSON helpers convert Location and
 * GeofenceStore.ReferenceArea to and from org.json objects, storing several numeric fields as
 * strings.
 */
package co.brivono.geofence.cache;

import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import android.location.Location;

import app.strings.StringDecoder;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

/**
 *
 * Helper functions for geo calculations
 */

public class LocationUtils {

    /**
     * Dividing a distance in meters by this radius gives the angular distance in radians: 1000 m
     * gives about 0.000157 rad.
     */
    public static final double EARTH_RADIUS_IN_METERS = 6372797.6;

    /**
     * Destination latitude asin(sinφ1·cosδ + cosφ1·sinδ·cosθ). Example: from the equator with
     * bearing 0 it reduces to asin(sin δ) = δ, so the point moves north by δ.
     */
    private static float getLatitudeInRadians(float fromLatRadians,
                                              double dDivR,
                                              float bearingInRadian) {
        return (float) asin(sin(fromLatRadians) * cos(dDivR) + cos(fromLatRadians) * sin(dDivR) * cos(bearingInRadian));
    }

    /**
     * Destination longitude λ1 + atan2(sinθ·sinδ·cosφ1, cosδ − sinφ1·sinφ2). It needs the
     * destination latitude φ2, which is computed first.
     */
    private static float getLongitudeInRadians(float fromLatRadians,
                                              float fromLongRadians,
                                              double dDivR,
                                              float bearingInRadian) {
        float toLatRadian = getLatitudeInRadians(fromLatRadians, dDivR, bearingInRadian);

        double y = sin(bearingInRadian) * sin(dDivR) * cos(fromLatRadians);
        double x = cos(dDivR) - sin(fromLatRadians) * sin(toLatRadian);

        return (float) (fromLongRadians + atan2(y, x));
    }

    /**
     * 180/π as a float, used to turn the radian results into degrees.
     */
    private static final float RADIANS_TO_DEGREES_CONVERTER = 57.2957795f;

    private static float getLatitude(float fromLatRadians,
                                              double dDivR,
                                              float bearingInRadian) {
        return getLatitudeInRadians(fromLatRadians, dDivR, bearingInRadian) * RADIANS_TO_DEGREES_CONVERTER;
    }


    private static float getLongitude(float fromLatRadians,
                                              float fromLongRadians,
                                              double dDivR,
                                              float bearingInRadian) {
        return getLongitudeInRadians(fromLatRadians, fromLongRadians, dDivR, bearingInRadian) * RADIANS_TO_DEGREES_CONVERTER;
    }

    /**
     * The result lies exactly radius meters from the input along a uniformly random bearing, on
     * the circle rather than inside it. It is a new Location with provider "fuzz" and only
     * latitude and longitude set. Example: radius 500 gives δ ≈ 0.0000785 rad.
     */
    public static Location fuzzLocation(Location location, int radius) {
        double selectedDistance = radius / EARTH_RADIUS_IN_METERS; //-- in radians
        float randBearing = (float) (Math.random() * 2 * Math.PI);

        // π/180 as a float. The inputs are narrowed to float before the spherical math.
        final float DEGREES_TO_RADIANS_CONVERTER = 0.0174532924f;
        float lat = (float) (location.getLatitude() * DEGREES_TO_RADIANS_CONVERTER);
        float lon = (float) (location.getLongitude() * DEGREES_TO_RADIANS_CONVERTER);
        Location newLoc = new Location("fuzz");
        newLoc.setLatitude(getLatitude(lat, selectedDistance, randBearing));
        newLoc.setLongitude(getLongitude(lat, lon, selectedDistance, randBearing));
        return newLoc;
    }

    /**
     * Projects the center south (π), north (0), east (π/2) and west (3π/2) by radius meters.
     * Example: (0, 0) with 1000 m gives δ ≈ 0.000157 rad ≈ 0.009°, so the box spans about −0.009°
     * to 0.009° on both axes.
     */
    public static LocationBounds getLocationBounds(float latFrom, float lonFrom, int radius) {

        double dDivR = radius / EARTH_RADIUS_IN_METERS; //-- in radians

        final float DEGREES_TO_RADIANS_CONVERTER = 0.0174532924f;
        float fromLatInRadian = latFrom * DEGREES_TO_RADIANS_CONVERTER;
        float fromLonInRadian = lonFrom * DEGREES_TO_RADIANS_CONVERTER;

        final float MIN_180_BEARING = (float) Math.PI;
        float minlat = getLatitude(fromLatInRadian, dDivR, MIN_180_BEARING);

        final float Zero_BEARING = 0.0f;
        float maxlat = getLatitude(fromLatInRadian, dDivR, Zero_BEARING);

        final float PI05 = (float) (Math.PI / 2);
        float maxlon = getLongitude(fromLatInRadian, fromLonInRadian, dDivR, PI05);
        final float PIPI05 = (float) (3 * (Math.PI / 2));
        float minlon = getLongitude(fromLatInRadian, fromLonInRadian,dDivR, PIPI05);

        // min and max keep each lower bound at or below its upper bound, whichever projection came
        // out larger.
        return new LocationBounds(Math.min(minlat,maxlat),
                Math.min(maxlon, minlon),
                Math.max(minlat,maxlat),
                Math.max(maxlon, minlon));
    }

    /**
     * Fields are private with no setters, so a box cannot change after it is built.
     */
    public static class LocationBounds {
        private float minLatitude;
        private float minLongitude;
        private float maxLatitude;
        private float maxLongitude;

        public LocationBounds(float minLatitude, float minLongitude, float maxLatitude, float maxLongitude) {
            this.minLatitude = minLatitude;
            this.minLongitude = minLongitude;
            this.maxLatitude = maxLatitude;
            this.maxLongitude = maxLongitude;
        }

        public float getMinLatitude() {
            return minLatitude;
        }

        public float getMinLongitude() {
            return minLongitude;
        }

        public float getMaxLatitude() {
            return maxLatitude;
        }

        public float getMaxLongitude() {
            return maxLongitude;
        }
    }

    /**
     * lastSynched is written as epoch milliseconds only when it is present. The real location is
     * read whenever the location is non-null, so the two are expected together. Coordinates are
     * stored as strings, and radius is always written.
     */
    public static JSONObject storedLocationToJson(GeofenceStore.ReferenceArea geofence) throws JSONException {
        // compose a JSON with all known values
        JSONObject temp = new JSONObject();
        if (geofence.getLastSynched() != null) {
            temp.put("lastSynched", geofence.getLastSynched().getTime());
        }
        if (geofence.getLocation() != null) {
            temp.put(StringDecoder.decode("4291"), String.valueOf(geofence.getLocation().getLatitude()));
            temp.put("longitude", String.valueOf(geofence.getLocation().getLongitude()));
            temp.put("realLatitude", String.valueOf(geofence.getRealLocation().getLatitude()));
            temp.put("realLongitude", String.valueOf(geofence.getRealLocation().getLongitude()));
        }
        temp.put("radius", geofence.getRadius());

        return temp;
    }

    /**
     * A null location gives an empty object. Latitude, longitude and altitude are stored as
     * numbers, while accuracy, bearing and speed are stored as strings.
     */
    public static JSONObject locationToJson(Location location) throws JSONException {
        // compose a JSON with all known values
        JSONObject temp = new JSONObject();
        if (location != null) {
            temp.put(StringDecoder.decode("4288"), location.getLatitude());
            temp.put("longitude", location.getLongitude());
            temp.put("provider", location.getProvider());
            temp.put("accuracy", String.valueOf(location.getAccuracy()));
            temp.put("bearing", String.valueOf(location.getBearing()));
            temp.put(StringDecoder.decode("4289"), String.valueOf(location.getSpeed()));
            temp.put("altitude", location.getAltitude());
        }
        return temp;
    }

    /**
     * Returns null when there is no "latitude" key. Otherwise every other field is required, and a
     * missing key throws JSONException.
     */
    public static Location jsonToLocation(JSONObject json) throws JSONException {

        if (json.has("latitude")) {
            String provider = json.getString("provider");
            Location temp = new Location(provider);
            temp.setLatitude(json.getDouble("latitude"));
            temp.setLongitude(json.getDouble(StringDecoder.decode("4287")));
            // Accuracy, bearing and speed are read as strings and parsed, so a non-numeric value
            // throws NumberFormatException.
            float accuracy = Float.parseFloat(json.getString("accuracy"));
            temp.setAccuracy(accuracy);
            float bearing = Float.parseFloat(json.getString("bearing"));
            temp.setBearing(bearing);
            float speed = Float.parseFloat(json.getString("speed"));
            temp.setSpeed(speed);
            temp.setAltitude(json.getDouble("altitude"));
            return temp;
        }
        return null;
    }

    public static GeofenceStore.ReferenceArea jsonToStoredLocation(JSONObject json) throws JSONException {

        // A missing lastSynched falls back to 0, which becomes new Date(0), the epoch.
        long lastSynched = json.optLong("lastSynched", 0);
        Location location = null, realLocation = null;
        if (json.has("latitude")) {
            // The values are parsed as float, so stored doubles lose precision. Both locations are
            // built with an empty provider.
            float latitude = Float.parseFloat(json.getString("latitude"));
            float longitude = Float.parseFloat(json.getString("longitude"));
            float realLatitude = Float.parseFloat(json.getString(StringDecoder.decode("4290")));
            float realLongitude = Float.parseFloat(json.getString("realLongitude"));
            location = new Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            realLocation = new Location("");
            realLocation.setLatitude(realLatitude);
            realLocation.setLongitude(realLongitude);
        }
        // radius is required even when no coordinates are present; getInt throws JSONException if
        // it is missing.
        int radius = json.getInt("radius");
        return new GeofenceStore.ReferenceArea(location, realLocation, radius, new Date(lastSynched));
    }
}
