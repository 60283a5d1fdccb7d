/*
 * Gson-mapped reply of the geofence fetch: an outer fence, a list of point-of-interest fences, an
 * expiry, a loitering delay and a notification spacer. GeofencePlotterActivity parses it back from
 * a stored JSON string and treats expires as hours counted from the registration timestamp.
 */
package com.talrolio.mobile.card.geofence.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GeofenceResponse implements Serializable{
	
	@Expose
	@SerializedName("expires")
	private long expires;
	
	/**
	 * Filled from the JSON key "delay", not from the field name.
	 */
	@Expose 
	@SerializedName("delay")
	private int loiteringDelay;
	
	@Expose
	@SerializedName("notificationSpacer")
	private int notificationSpacer;
	
	@Expose
	@SerializedName("outerFence")
	private BaseGeofence outerFence;
	
	/**
	 * Package-private, unlike the other fields; Gson leaves it null when the JSON has no fences
	 * key.
	 */
	@Expose
	@SerializedName("fences")
	List<POIGeofence> fences;
	
	public BaseGeofence getOuterFence() {
		return outerFence;
	}

	public void setOuterFence(BaseGeofence outerFence) {
		this.outerFence = outerFence;
	}

	public long getExpires() {
		return expires;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

	public int getLoiteringDelay() {
		return loiteringDelay;
	}

	public void setLoiteringDelay(int loiteringDelay) {
		this.loiteringDelay = loiteringDelay;
	}

	public int getNotificationSpacer() {
		return notificationSpacer;
	}

	public void setNotificationSpacer(int notificationSpacer) {
		this.notificationSpacer = notificationSpacer;
	}

	public List<POIGeofence> getFences() {
		return fences;
	}

	public void setFences(List<POIGeofence> fences) {
		this.fences = fences;
	}
}
