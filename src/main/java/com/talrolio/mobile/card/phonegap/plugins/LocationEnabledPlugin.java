/*
 * Handles two JavaScript actions, "toggle" and "updateUser", that record rewards-reminder choices
 * in location shared preferences and start or stop the location service. Work runs on the Cordova
 * thread pool, so execute returns before any preference is written or any callback is sent.
 */
package com.talrolio.mobile.card.phonegap.plugins;

import com.talrolio.mobile.card.geolocation.LocationFacade;
import com.talrolio.mobile.card.geolocation.db.LocationSharedPrefs;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class LocationEnabledPlugin extends CordovaPlugin {

	/** tag for logs */
	final static String TAG = "LocationEnabledPlugin";
	boolean requestDiscover = true;
	/**
	 * Outcome of the most recent action; it is written from the background thread after execute
	 * has already returned.
	 */
	public boolean returnResult;

	@Override
	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		
		cordova.getThreadPool().execute(new Runnable() { 
            public void run() {
                if ("toggle".equals(action)) {
        		try {
    					// Index 0 is the new-user flag and index 1 the rewards enrollment flag; a
    					// missing or non-boolean value throws JSONException and the JavaScript
    					// error callback receives its message.
    					final boolean isNewUser = args.getBoolean(0);
    					final boolean isEnrolledRewardsRedemption = args.getBoolean(1);
    					returnResult = toggleSettings(isNewUser, isEnrolledRewardsRedemption);
    					callbackContext.success();
    				} catch (JSONException e) {
    					returnResult = false;
    					callbackContext.error(e.getMessage());
    				}
                }
                else if ("updateUser".equals(action)){
                	try {
    					final boolean isNewUser = args.getBoolean(0);
    					returnResult = updateUser(isNewUser);
    					callbackContext.success();
    				} catch (JSONException e) {
    					returnResult = false;
    					callbackContext.error(e.getMessage());
    				}
                }
            } 
   		});
		// The return value only reports whether the action is known; an unknown action sends no
		// callback at all.
		return "toggle".equals(action) || "updateUser".equals(action);
	}
	
	

	private boolean toggleSettings(final boolean isNewUser, final boolean isEnrolledRewardsRedemption) {
		// The new-user handling runs first, so previous account settings are cleared before the
		// new enrollment choice is stored.
		updateUser(isNewUser);		
		final LocationSharedPrefs sharedPrefs = new LocationSharedPrefs(this.cordova.getActivity());
		sharedPrefs.setSignedUpForRewardsReminders(isEnrolledRewardsRedemption);
		sharedPrefs.setHasCheckedRewardsReminder();
		
		final LocationFacade lf = new LocationFacade(this.cordova.getActivity().getApplicationContext());
		// Enrolled users get the location service started; otherwise it is stopped.
		if (isEnrolledRewardsRedemption) {
			lf.startLocationService();
		} else {
			lf.stopLocationService();
		}
		
		return true;
	}

	/**
	 * Marks the reminder as checked in every case and clears previous account settings only for a
	 * new user; it always returns true.
	 */
	private boolean updateUser(final boolean isNewUser) {
		final LocationSharedPrefs sharedPrefs = new LocationSharedPrefs(this.cordova.getActivity());
		sharedPrefs.setHasCheckedRewardsReminder();
		if (isNewUser) {
			final LocationFacade lf = new LocationFacade(this.cordova.getActivity().getApplicationContext());
			lf.removePreviousAccountSettings();			
		}
		return true;
	}


}
