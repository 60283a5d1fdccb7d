/*
 * Gson request body for the geofence fetch call, carrying device token, latitude, longitude and
 * velocity as strings under the same JSON keys. toString puts them on separate lines for logging.
 */
package com.talrolio.mobile.card.geofence.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeofenceFetchRequest {

	@Expose
	@SerializedName("deviceToken")
	private String deviceToken;
	
	@Expose
	@SerializedName("latitude")
	private String latitude;
	
	@Expose
	@SerializedName("longitude")
	private String longitude;
	
	@Expose
	@SerializedName("velocity")
	private String velocity;

	/**
	 * Values are stored as given, with no parsing or null checks.
	 */
	public GeofenceFetchRequest(String deviceToken, String latitude, String longitude, String velocity) {
		this.deviceToken = deviceToken;
		this.latitude = latitude;
		this.longitude = longitude;
		this.velocity = velocity;
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("\nGeofenceFetchRequest.toString():");
		str.append("\ndeviceToken:").append(deviceToken).append("\nlat:").append(latitude).append(", long:").append(longitude).append(", velocity:").append(velocity);
		return str.toString();
	}
}
