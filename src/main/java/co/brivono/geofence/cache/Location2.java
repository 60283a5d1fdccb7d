/*
 * Holds the five values of a geofence definition (id, latitude, longitude, radius, dwell time) and
 * serves them through the GeofenceDefinition getters.
 */
package co.brivono.geofence.cache;

import app.strings.StringDecoder;

public abstract class Location2 implements GeofenceDefinition {

	protected String id;
	protected float latitude;
	protected float longitude;
	protected int radius;
	protected int dwellTime;

	public Location2(String id, float latitude, float longitude, int radius, int dwellTime) {
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.dwellTime = dwellTime;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public float getLatitude() {
		return latitude;
	}

	@Override
	public float getLongitude() {
		return longitude;
	}

	@Override
	public int getRadius() {
		return radius;
	}

	@Override
	public int getDwellTime() {
		return dwellTime;
	}

	/**
	 * The setters are package-private, so only classes in this package can change a definition
	 * after construction; outside code sees only the public getters.
	 */
	void setId(String id) {
		this.id = id;
	}

	void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	void setRadius(int radius) {
		this.radius = radius;
	}

	void setDwellTime(int dwellTime) {
		this.dwellTime = dwellTime;
	}

	@Override
	public String toString() {
		// Prints the id, then the coordinates in brackets, then radius and dwell time on one line.
		// The separator between latitude and longitude comes from StringDecoder.
		return "{" + id + " [" + latitude + StringDecoder.decode("4573") + longitude + "] radius: " + radius + " dwellTime: " + dwellTime + "}";
	}
}
