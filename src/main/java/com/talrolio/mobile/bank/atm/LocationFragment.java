package com.talrolio.mobile.bank.atm;

import android.location.Location;

/**
 * Fields declared in an interface are implicitly public static final, so the default coordinates
 * are constants shared by every implementer.
 */
public interface LocationFragment {
	/**
	 * Provides the device's current location to the Google Maps Location
	 * Controller
	 */
	void onLocationChanged(Location location);

	/**
	 * Location Fragment must handle onLocationFailed()
	 */
	void onLocationFailed();

	/**
	 * default latitude, for now this is the center of the US
	 */
	public static final Double defaultLatitude = 37.88;
	/**
	 * default longitude, for now this is the center of the US
	 */
	public static final Double defaultLongitude = -98.21;

	/**
	 * Implementers report the outcome through onLocationChanged or onLocationFailed.
	 */
	void requestLocationUpdates();

	/**
	 * Hides a progress or loading indicator which Indicates location locator
	 * has started loading
	 */
	public void hideProgress();

	/**
	 * Shows a progress or loading indicator which Indicates location locator
	 * has started loading
	 */
	void showProgress();
	
	/**
	 * Show a message on screen using a Toast
	 * 
	 * @param resId
	 *            Message string resource
	 */
	public void showMessage(final int resId);
}
