package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for Cordova's plugin base: the host hands a plugin its CordovaInterface (initialize)
 * and calls execute with the action and arguments the page sent; the plugin answers through the
 * CallbackContext.
 */
public class CordovaPlugin {
    public CordovaInterface cordova;

    public void initialize(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    /** True when the plugin knows the action; the base knows none. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
