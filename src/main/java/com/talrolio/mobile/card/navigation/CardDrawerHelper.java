/*
 * Stores profile toggles per user. When the preferences hold a current user key, each setting is
 * saved as "<flag>-<user key>" and reads as enabled only for that same user; with no user key, the
 * settings live in fields of the one shared instance. Every getInstance call replaces the static
 * context that later reads and writes use.
 */
package com.talrolio.mobile.card.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.Constants.PROFILE_SETTINGS_KEY;
import com.talrolio.mobile.card.geofence.LocationFacade;
import com.talrolio.mobile.card.manageprofile.listener.ProfileSettingsStateListener;

public class CardDrawerHelper implements ProfileSettingsStateListener{
	
	/**
	 * Created once when the class loads, so the in-memory flags below are shared by every caller
	 * of getInstance.
	 */
	private static CardDrawerHelper instance = new CardDrawerHelper();
	
	/**
	 * These values are used only while getStoredUserKey returns null, and they are never written
	 * to preferences.
	 */
	private boolean quickViewEnabled = false, androidWearEnabled = false, passcodeEnabled = false, fingerPrintEnabled = false, locationServicesEnabled = false;
	/**
	 * Parts of the last stored value that isSettingStored parsed.
	 */
	private String storedFlag, storedUserKey;
	private static Context context;
	
	private CardDrawerHelper(){}
	
	public static CardDrawerHelper getInstance(Context mcontext){
		context = mcontext;
		return instance;
	}
	
	/**
	 * Use this method to set a profile setting
	 * @param key setting to change
	 * @param flag new value of the setting
	 */
	public void setSetting(PROFILE_SETTINGS_KEY key, boolean flag){
		// For example, setting QUICKVIEW to true while the current user key is "abc" writes
		// "true-abc", and a later isSettingEnabled(QUICKVIEW) for that user returns true. commit
		// writes synchronously.
		SharedPreferences prefs = context.getSharedPreferences(Constants.profileSettingsPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit(); 
		switch(key){
			
			case PASSCODE: 
				if(getStoredUserKey() != null){
					editor.putString(Constants.passcodeSettingKey, flag + "-" + getStoredUserKey());
					editor.commit();
				}
				else
					passcodeEnabled = flag;
				break;
			case FINGER_PRINT:
				if(getStoredUserKey() != null){
					editor.putString(Constants.fingerprintSettingKey, flag + "-" + getStoredUserKey());
					editor.commit();
				}
				else
					fingerPrintEnabled = flag;
				break;
			case QUICKVIEW:
				if(getStoredUserKey() != null){
					editor.putString(Constants.quickviewSettingKey, flag + "-" + getStoredUserKey());
					editor.commit();
				}
				else
					quickViewEnabled = flag;
				break;
			case QUICKVIEW_WIDGET:
				// The widget setting is a plain boolean that does not depend on the user key, so
				// every user shares it.
				editor.putBoolean(Constants.quickviewWidgetSettingKey, flag);
				editor.commit();
				break;
			case ANDROID_WEAR:
				if(getStoredUserKey() != null){
					editor.putString(Constants.wearSettingKey, flag + "-" + getStoredUserKey());
					editor.commit();
				}
				else
					androidWearEnabled = flag;
				break;
			case LOCATION_SERVICES:
				if(getStoredUserKey() != null){
					editor.putString(Constants.locationServiceSettingKey, flag + "-" + getStoredUserKey());
					editor.commit();
				}
				else
					locationServicesEnabled = flag;
				break;
			
		}
	}
	
	/**
	 * Use this method to check whether a particular setting is enabled or not
	 * @param key setting to check
	 * @return true if the setting is enabled
	 */
	@Override
	public boolean isSettingEnabled(PROFILE_SETTINGS_KEY key){
		SharedPreferences prefs = context.getSharedPreferences(Constants.profileSettingsPrefsName, Context.MODE_PRIVATE);
		boolean result = false;
		switch(key){
			
			case PASSCODE:
				if(getStoredUserKey() != null)
					result = isSettingStored(Constants.passcodeSettingKey, prefs);
				else
					result = passcodeEnabled;
				break;
			case FINGER_PRINT:
				if(getStoredUserKey() != null)
					result = isSettingStored(Constants.fingerprintSettingKey, prefs);
				else
					result = fingerPrintEnabled;
				break;
			case QUICKVIEW:
				if(getStoredUserKey() != null){
					result = isSettingStored(Constants.quickviewSettingKey, prefs);
				}
				else
					result = quickViewEnabled;
				break;
			case QUICKVIEW_WIDGET:
				// This is false when nothing has been stored yet.
				result = prefs.getBoolean(Constants.quickviewWidgetSettingKey, false);
				break;
			case ANDROID_WEAR:
				if(getStoredUserKey() != null){
					result = isSettingStored(Constants.wearSettingKey, prefs);
				}
				else
					result = androidWearEnabled;
				break;
			case LOCATION_SERVICES:
				if(getStoredUserKey() != null){
					// With a user key, location services are read live from LocationFacade and not
					// from the value setSetting stored.
					result = new LocationFacade(context).isLocationOn();
				}
				else
					result = locationServicesEnabled;
				break;
			
		}
		return result;
		
	}
	
	/**
	 * Treats a missing current user id, or one equal to Constants.accountNumberKey ignoring case,
	 * as having no user.
	 */
	private String getStoredUserKey(){
		SharedPreferences prefs = context.getSharedPreferences(Constants.profileSettingsPrefsName, Context.MODE_PRIVATE);
		String result = prefs.getString(Constants.currentUserIdKey, null);
		if(result != null && result.equalsIgnoreCase(Constants.accountNumberKey))
			result = null;

		return result;
	}

	// stored values have the form "<flag>-<user key>"
	private boolean isSettingStored(String key, SharedPreferences prefs){
		// Returns true only if the value contains "-", its user part matches the current user key
		// ignoring case, and its flag part is "true" ignoring case. For example, "TRUE-abc"
		// returns true for key "ABC", "true-xyz" returns false, and a missing value returns false.
		boolean result = true;
		String pref = prefs.getString(key, null);
		if(pref != null && pref.contains("-")){
			// A limit of 2 splits at the first "-" only, so "true-" splits into "true" and "" and a
			// user key containing "-" stays whole. Only
			// an exact two-part split updates storedFlag and storedUserKey.
			String[] stringArray = pref.split("-", 2);
			if(stringArray.length == 2){
				storedFlag = stringArray[0];
				storedUserKey = stringArray[1];
			}
			// The current user key is read again here. If it is null, equalsIgnoreCase returns
			// false, so the result is false.
			if(storedUserKey.equalsIgnoreCase(getStoredUserKey())){
				if(!storedFlag.equalsIgnoreCase("true"))
					result = false;
			}
			else{
				result = false;
			}
		}
		else
			result = false;
		return result;
	}

}
