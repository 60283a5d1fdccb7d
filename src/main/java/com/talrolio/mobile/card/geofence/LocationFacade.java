/*
 * Works out at login whether the user signed in with an account number or a user id, and routes
 * the location on/off preference to either one shared account-number slot or a per-user slot in
 * LocationSharedPrefs. onUserLoggedIn must run first so the stored account-number flag and current
 * user match this login. storeLocationPreference and isLocationOn then read that flag to pick the
 * slot.
 */
package com.talrolio.mobile.card.geofence;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.facade.LocationServiceFacade;
import com.talrolio.mobile.common.shared.utils.EncryptionUtil;

/**
 * LocationFacade stores and reads the location preference of the logged in user.
 */
public class LocationFacade implements LocationServiceFacade {
	
	static String logTag = LocationFacade.class.getSimpleName();
	
	Context context;
	
	LocationSharedPrefs prefs; 
	
	
	public LocationFacade () {
		
	}
	
	
	public LocationFacade (Context context){
		this.context = context;
		prefs = new LocationSharedPrefs(context);
	}
	
	public void onUserLoggedIn(){
		Log.d(logTag, "User logged in.");
		String loginId = DiscoverApplication.getInstance().getLoginId();
		String value = null;
		
		if (loginId != null) {
			// Seeding value with the prefix means that if decryptLegacy throws, the login is still
			// treated as an account-number login.
			value  = "6011"; 
			try{
				value = EncryptionUtil.decryptLegacy(loginId);	
			}
			catch (Exception e) {
			}
		}
		
		//Card numbers start with 6011
		
		if (value != null && value.trim().startsWith("6011") ){
			Log.d(logTag, "User used account number.");
			//This means, user is logged in using account number.
			prefs.setCurrentUserAccountNumber(true);
			// Each account-number login resets the shared account-number preference to false and
			// clears the stored user id.
			prefs.setAccountNumberUserPref(false);
			prefs.setCurrentUser(null);
		}
		else {
			Log.d(logTag, "User logged in with user id.");
			
			prefs.setCurrentUserAccountNumber(false);
			prefs.setCurrentUser(loginId);
		}
	}
	
	public void storeLocationPreference(boolean value){
		Log.d(logTag, "Storing location preference for user: " + value);
		
		if (prefs.isCurrentUserAccountNumber()) {
			prefs.setAccountNumberUserPref(value);
		} else{
			prefs.setUserLocationPreference(prefs.getCurrentUser(), value);
		}
	}
	
	public boolean isLocationOn(){
		boolean result;
		
		if (prefs.isCurrentUserAccountNumber()) {
			result = prefs.getAccountNumberUserPref();
		} else{
			result = prefs.getUserLocationPreference(prefs.getCurrentUser());
		}
		Log.d(logTag, "Is location on for current user: " + result);
		
		return result;
	}

	@Override
	public boolean getLocationServicesPreference(Context context) {
		
		//make sure we have user prefs initiated
		if (prefs == null){
			// Instances made with the no-arg constructor have no prefs until this point, so they
			// are built here from the passed context.
			prefs = new LocationSharedPrefs(context);
		}
		
		return isLocationOn();
	}
}
