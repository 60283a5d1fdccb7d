package com.talrolio.mobile.card.geofence.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A fence around a point of interest, registered under its id.
 */
public class POIGeofence extends BaseGeofence {

	@Expose
	@SerializedName("poiFenceId")
	private String poiFenceId;

	public String getPoiFenceId() {
		return poiFenceId;
	}

}
