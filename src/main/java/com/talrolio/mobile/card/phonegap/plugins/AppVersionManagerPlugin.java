/*
 * Returns the application version string to the JavaScript caller, whatever the action or
 * arguments passed.
 */
package com.talrolio.mobile.card.phonegap.plugins;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The AppVersionManagerPlugin is the PhoneGap class for returning the Application Version Number
 */

public class AppVersionManagerPlugin extends CordovaPlugin{


	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		
		final String versionString = CommonUtils.getApplicationVersion();
		// When the version is null or blank, no callback is sent and false is returned to Cordova.
		if (versionString != null && !versionString.trim().equals("")){
			callbackContext.success(versionString);
			result = true;
		}
		
		return result;
	}
	
	
}
