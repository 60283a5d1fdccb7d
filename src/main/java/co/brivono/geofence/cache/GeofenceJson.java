/*
 * Converts geofence records to and from JSON objects with the keys id, latitude, longitude, radius
 * and dwellTime. Coordinates are written as decimal strings and read back by parsing those strings
 * as floats, while radius and dwell time are stored as plain numbers. fromJson builds a new
 * GeofenceLocation, and populateFromJson overwrites the fields of an existing Location2 from the
 * same layout.
 */
package co.brivono.geofence.cache;

import app.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceJson
{
	private static final String DWELL_TIME_KEY = "dwellTime";
	private static final String LATITUDE_KEY = "latitude";
	private static final String LONGITUDE_KEY = "longitude";
	private static final String RADIUS_KEY = "radius";
	private static final String ID_KEY = StringDecoder.decryptStringChecked("4593");

	public static JSONObject toJson(GeofenceDefinition geofence) throws JSONException
	{
		JSONObject ret = new JSONObject();
		ret.put("id", geofence.getId());
		// Coordinates are stored as text, so readers must use getString followed by a float parse
		// rather than a numeric getter.
		ret.put(LATITUDE_KEY, String.valueOf(geofence.getLatitude()));
		ret.put(LONGITUDE_KEY, String.valueOf(geofence.getLongitude()));
		ret.put(RADIUS_KEY, geofence.getRadius());
		ret.put(DWELL_TIME_KEY, geofence.getDwellTime());
		return ret;
	}

	public static GeofenceLocation fromJson(JSONObject json) throws JSONException
	{
		String id = json.getString("id");
		// A missing key makes getString or getInt throw JSONException, while text that is not a
		// number throws NumberFormatException instead.
		float latitude = Float.parseFloat(json.getString(LATITUDE_KEY));
		float longitude = Float.parseFloat(json.getString(LONGITUDE_KEY));
		int radius = json.getInt(RADIUS_KEY);
		int dwellTime = json.getInt(DWELL_TIME_KEY);
		GeofenceLocation geofence = new GeofenceLocation(id, latitude, longitude, radius, dwellTime);
		return geofence;
	}

	public static void populateFromJson(Location2 geofence, JSONObject json) throws JSONException
	{
		geofence.setId(json.getString("id"));
		geofence.setLatitude(Float.parseFloat(json.getString(LATITUDE_KEY)));
		geofence.setLongitude(Float.parseFloat(json.getString(LONGITUDE_KEY)));
		geofence.setRadius(json.getInt(RADIUS_KEY));
		geofence.setDwellTime(json.getInt(DWELL_TIME_KEY));
	}
}
