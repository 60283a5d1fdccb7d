/*
 * Two Gson-mapped flags, one for geofence monitoring and one for the geofence map; a key missing
 * from the JSON leaves its flag false. The setter names drop the is prefix of the field names.
 */
package com.talrolio.mobile.card.mop1d.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserGeofenceIndicator implements Serializable {

	@SerializedName("isGeoMonitoringEnabled")
	private boolean isGeoMonitoringEnabled;
	@SerializedName("isGeofenceMapEnabled")
	private boolean isGeofenceMapEnabled;

	public boolean isGeoMonitoringEnabled() {
		return isGeoMonitoringEnabled;
	}

	public void setGeoMonitoringEnabled(boolean isGeoMonitoringEnabled) {
		this.isGeoMonitoringEnabled = isGeoMonitoringEnabled;
	}

	public boolean isGeofenceMapEnabled() {
		return isGeofenceMapEnabled;
	}

	public void setGeofenceMapEnabled(boolean isGeofenceMapEnabled) {
		this.isGeofenceMapEnabled = isGeofenceMapEnabled;
	}
}
