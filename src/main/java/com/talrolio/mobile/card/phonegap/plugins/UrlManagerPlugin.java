package com.talrolio.mobile.card.phonegap.plugins;

import com.talrolio.mobile.card.services.CardUrlManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The UrlManagerPlugin is the PhoneGap class for returning the server that is currently being accessed by the app
 */
public class UrlManagerPlugin extends CordovaPlugin{
	
	/**
	 * Used to get the current server the app is accessing.
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		final String baseURL = CardUrlManager.getCurrentUrl();
		// A null or blank base URL sends no callback and returns false. The action and arguments
		// are not checked.
		if(baseURL != null && !baseURL.trim().equals("")){
			callbackContext.success(baseURL);
			result = true;
		}
		return result;
	}
}
