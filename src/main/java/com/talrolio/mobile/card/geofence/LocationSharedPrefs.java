package com.talrolio.mobile.card.geofence;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrolio.mobile.common.Utils;

/**
 * Each accessor reopens the private "LocationSharedPrefs" file, and each setter writes with
 * commit(), which saves synchronously before returning.
 */
public class LocationSharedPrefs {
	
	//name of the shared preference file to read/write to
	private static String prefsFileName = "LocationSharedPrefs";
	
	//App first run 
	private static String firstRunKey = "firstRun";
	
	//Location setting for a user
	private static String userPrefPrefix = "userLocationPreference.";
	
	//Current user
	private static String currentUserKey = "currentUser";
	
	//Make note if user logged in using AccountNumber or UserId
	private static String isAccountNumberKey = "isCurrentUserAccoutNumber";
	private static String accountNumberPrefKey = "accountNumberUserPref";
	
	private final String className = getClass().getSimpleName();

	Context context;
	
	public LocationSharedPrefs(Context context){
		this.context = context;
	}
	
	/**
	 * 
	 * @return true if current run is the first run of App
	 */
	public boolean isFirstRun(){
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		// Nothing stored means first run; markFirstRunDone stores false.
		return prefs.getBoolean(firstRunKey, true);
	}
	
	/**
	 * Marks App's first run as done
	 */
	public void markFirstRunDone(){
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(firstRunKey, false).commit();
	}
	
	
	public boolean isCurrentUserAccountNumber(){
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		// Defaults to true, so before any login is recorded, reads and writes go to the shared
		// account-number preference.
		return prefs.getBoolean(isAccountNumberKey, true);
	}
	
	public void setCurrentUserAccountNumber(boolean value){
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(isAccountNumberKey, value).commit();
	}
	
	/**
	 * 
	 * @return a string representation of user name of current user
	 */
	public String getCurrentUser(){
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		// Returns null when no user is stored, and after an account-number login has cleared it.
		return prefs.getString(currentUserKey, null);
	}
	
	/**
	 * set current user to name passed in userId
	 * 
	 * @param userId, string representation of user name of current user
	 */
	public void setCurrentUser(String userId){
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		prefs.edit().putString(currentUserKey, userId).commit();
	}
	
	/**
	 * set location preference for the userId
	 * 
	 * @param userId, string representation of user name of current user
	 * @param value, new value to be set
	 */
	public void setUserLocationPreference(String userId, boolean value){
		
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		// The key is the prefix plus the user id, e.g. "userLocationPreference.abc"; a null id
		// becomes "userLocationPreference.null" by Java string concatenation.
		prefs.edit().putBoolean(userPrefPrefix + userId, value).commit();
		
	}
	
	/**
	 * 
	 * @param userId, string representation of user name of current user
	 * @return true if location preference is on for the given userId
	 */
	public boolean getUserLocationPreference(String userId){
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		
		// defaulting location preference to true
		return prefs.getBoolean(userPrefPrefix + userId, true);
	}
	
	public boolean getAccountNumberUserPref(){
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		// Until a value is stored, location is on for tablets and off for other devices.
		if (Utils.isTablet(context)) {
			return prefs.getBoolean(accountNumberPrefKey, true);
		} else {
			return prefs.getBoolean(accountNumberPrefKey, false);
		}
	}
	
	public void setAccountNumberUserPref(boolean value){
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(accountNumberPrefKey, value).commit();
	}
}
