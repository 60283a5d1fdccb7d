/*
 * Holds one latitude/longitude pair read from a Coordinates JSON object, and offers small vector
 * helpers that treat it as a 2D point with latitude as x and longitude as y. Distance is handed
 * off to LocationCalculations.
 */
package com.talrolio.mobile.card.geolocation.json;

import com.talrolio.mobile.card.geolocation.LocationCalculations;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * <code>
 * "Coordinates": {
 *   "Latitude": 42.386603,
 *   "Longitude": -85.671139
 * }	
 * </code>
 *
 */
public class CoordinatesJson implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty("Longitude")
	public double longitude;
	@JsonProperty("Latitude")
	public double latitude;

	public CoordinatesJson() {
	}

	/**
	 * Arguments come as latitude then longitude, the reverse of the field order above.
	 */
	public CoordinatesJson(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public CoordinatesJson subtract(CoordinatesJson p) {
		return new CoordinatesJson(this.latitude - p.latitude, this.longitude - p.longitude);
	}

	public double distance(CoordinatesJson p) {
		return LocationCalculations.distance(this.latitude, this.longitude, p.latitude, p.longitude, 'K');
	}

	/**
	 * Gives the z part of the 2D cross product: (1,2) cross (3,4) gives 1*4 - 2*3 = -2.
	 */
	public double cross(CoordinatesJson p) {
		return this.latitude * p.longitude - this.longitude * p.latitude;
	}

	@Override
	public String toString() {
		// %g keeps six significant digits, so 42.386603 prints as 42.3866.
		return String.format("%g, %g", latitude, longitude);
	}

	/**
	 * Returns the squared length with no square root taken: (3,4) gives 25.
	 */
	public double norm() {
		return this.latitude * this.latitude + this.longitude * this.longitude;
	}
}
