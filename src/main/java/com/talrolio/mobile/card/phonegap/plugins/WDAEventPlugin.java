/*
 * Forwards analytics events named by JavaScript to the web data analytics tracker. Only the
 * "wdaEvent" action is handled; the first argument is an array whose first string names the event,
 * and for "Ecerts" a second array supplies a value. Work runs on the Cordova thread pool, so
 * tracking happens after execute returns.
 */
package com.talrolio.mobile.card.phonegap.plugins;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.wda.WDATracker;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * To get web data analytics. event triggered from the javascript code and
 * send to Wda Api.
 * 
 */
public class WDAEventPlugin extends CordovaPlugin {

    /** tag for logs */
    final static String TAG = "WDAEventPlugin";

    /** WDA Event String. */
    public static final String getWDAEvents = "wdaEvent";
    /**
     * Set on the background thread: true for a "wdaEvent" call even if parsing failed, false for
     * any other action.
     */
    public boolean result;

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {

        cordova.getThreadPool().execute(new Runnable() {
            public void run() {
                // Any other action gets an INVALID_ACTION result; a "wdaEvent" call sends no
                // result back to JavaScript.
                if (action.equals(getWDAEvents)) {
                    Utils.log(TAG, "inside wdaEvent ");
                    try {
                        if (args.length() > 0) {
                            final JSONArray event = (JSONArray) args.get(0);
                            Utils.log(TAG, "event ========================" + event);
                            if (event != null) {
                                // The name is trimmed and compared ignoring case, so " 5Percent
                                // Sign Up " matches the sign-up event.
                                final String eventTrimString = event.getString(0).trim();
                                if (eventTrimString.equalsIgnoreCase("5percent view sign up")) {
                                    WDATracker.track5PercentPage();
                                } else if (eventTrimString.equalsIgnoreCase("5percent sign up")) {
                                    WDATracker.track5PercentSignUp();

                                } else {
                                    try {
                                        // For "Ecerts" the first string of the second argument
                                        // array is tracked; if that argument is absent, the
                                        // JSONException is caught here. Names other than the three
                                        // handled ones are ignored.
                                        if (eventTrimString.equalsIgnoreCase("Ecerts") && args.get(1) != null) {
                                            WDATracker.trackEcerts(((JSONArray) args.get(1)).getString(0));

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result = true;
                } else {
                    final PluginResult pluginResult = new PluginResult(PluginResult.Status.INVALID_ACTION);
                    callbackContext.sendPluginResult(pluginResult);
                    result = false;
                }
            }
        });

        // Returns true only for "wdaEvent", decided without waiting for the background work.
        return action.equals(getWDAEvents);
    }

}
