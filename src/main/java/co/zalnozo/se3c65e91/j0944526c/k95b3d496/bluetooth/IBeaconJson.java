package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import co.brivono.geofence.cache.GeofenceJson;

import app.strings.StringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts beacons to and from JSON for broadcasts and stored state. Keys written by the to
 * methods must match the keys read back by populateBeacon and fromDetectedBeaconJson, or stored
 * beacons fail to load.
 */
public class IBeaconJson {
    private static final String PROXIMITY_UUID_KEY = "proximityUUID";
    private static final String MAJOR_JSON_KEY = "major";
    private static final String MINOR_JSON_KEY = StringDecoder.decryptStringChecked("3140");

    private static final String RSSI_JSON_KEY = "rssi";
    private static final String TX_POWER_JSON_KEY = "txPower";
    private static final String FIRST_DETECTION_TIME_JSON_KEY = "firstDetectionTime";

    /**
     * Converts a beacon into its JSON equivalent
     *
     * @param beacon the IBeacon object to convert
     * @return the JSONObject
     * @throws JSONException
     */
    public static JSONObject toBeaconJson(IBeacon beacon) throws JSONException {
        JSONObject result = GeofenceJson.toJson(beacon);

        // This key must equal PROXIMITY_UUID_KEY, which populateBeacon reads back.
        result.put(StringDecoder.decryptStringChecked("3142"), beacon.getProximityUUID());
        result.put(MAJOR_JSON_KEY, beacon.getMajor());
        // Written here as a literal but read back in populateBeacon through a decoded key, so the
        // two must stay equal.
        result.put("minor", beacon.getMinor());

        return result;
    }

    /**
     * Creates an IBeacon from a JSON object
     *
     * @param jsonObject the JSON object to create from
     * @return the IBeacon
     * @throws JSONException
     */
    public static IBeacon fromBeaconJson(JSONObject jsonObject) throws JSONException {
        IBeacon beacon = new IBeacon();

        populateBeacon(beacon, jsonObject);

        return beacon;
    }

    /**
     * Populates an IBeacon from a JSON object
     *
     * @param beacon the IBeacon object to populate
     * @param beaconJson the JSON object to create from
     * @throws JSONException
     */
    private static void populateBeacon(IBeacon beacon, JSONObject beaconJson) throws JSONException {
        GeofenceJson.populateFromJson(beacon, beaconJson);

        // getString and getInt throw JSONException on a missing key, so one bad entry fails the
        // whole load in fromJsonArray.
        String proximityUUID = beaconJson.getString(PROXIMITY_UUID_KEY);
        int major = beaconJson.getInt(MAJOR_JSON_KEY);
        int minor = beaconJson.getInt(StringDecoder.decryptStringChecked("3143"));

        beacon.setProximityUUID(proximityUUID);
        beacon.setMajor(major);
        beacon.setMinor(minor);
    }

    /**
     * Converts a detected beacon into its JSON equivalent
     *
     * @param beacon the DetectedIBeacon object to convert
     * @return the JSONObject
     * @throws JSONException
     */
    public static JSONObject toDetectedBeaconJson(DetectedIBeacon beacon) throws JSONException {
        JSONObject result = toBeaconJson(beacon);

        result.put(RSSI_JSON_KEY, beacon.getRssi());
        result.put(TX_POWER_JSON_KEY, beacon.getTxPower());
        // This can be -1 once a dwell has been reported, and the marker is stored as it is.
        result.put(FIRST_DETECTION_TIME_JSON_KEY, beacon.getFirstDetectionTime());

        return result;
    }

    /**
     * Creates a DetectedIBeacon from a JSON object
     *
     * @param jsonObject the JSON object to create from
     * @return the DetectedIBeacon
     * @throws JSONException
     */
    public static DetectedIBeacon fromDetectedBeaconJson(JSONObject jsonObject) throws JSONException {
        DetectedIBeacon beacon = new DetectedIBeacon();

        populateBeacon(beacon, jsonObject);

        int rssi = jsonObject.getInt(RSSI_JSON_KEY);
        int txPower = jsonObject.getInt(StringDecoder.decryptStringChecked("3141"));
        long firstDetectTime = jsonObject.getLong(FIRST_DETECTION_TIME_JSON_KEY);

        beacon.setRssi(rssi);
        beacon.setTxPower(txPower);
        beacon.setFirstDetectionTime(firstDetectTime);

        return beacon;
    }

    public static JSONArray toJsonArray(Set<DetectedIBeacon> beacons) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        // The order follows set iteration and is not stable.
        for (DetectedIBeacon beacon : beacons) {
            jsonArray.put(toDetectedBeaconJson(beacon));
        }

        return jsonArray;
    }

    public static Set<DetectedIBeacon> fromJsonArray(JSONArray jsonArray) throws JSONException {
        // Equal entries collapse into one, and HashSet keeps the first. An empty array gives an
        // empty set.
        Set<DetectedIBeacon> beacons = new HashSet<>();

        for (int index = 0; index < jsonArray.length(); index++) {
            beacons.add(fromDetectedBeaconJson(jsonArray.getJSONObject(index)));
        }

        return beacons;
    }
}
