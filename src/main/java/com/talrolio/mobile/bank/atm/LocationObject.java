package com.talrolio.mobile.bank.atm;

/**
 * DiscoverMapWrapper writes each object's distance in miles through setDistanceFromUser before
 * clustering, so distance sorting relies on that value.
 */
public abstract class LocationObject {

	/**
	 * Identify the latitude of a location
	 * 
	 * @return
	 */
	public abstract double getLatitude();

	/**
	 * Identify the longitude of a location
	 * 
	 * @return
	 */
	public abstract double getLongitude();

	/**
	 * Returns the custom icon for this drawable
	 * 
	 * @return
	 */
	public abstract int getPinDrawable();

	/**
	 * Set the distance of this object from a user's location
	 * 
	 * @param distance
	 *            distance in miles
	 */
	public abstract void setDistanceFromUser(double distance);
}
