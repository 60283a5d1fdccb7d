/*
 * Opens a map for a transaction address by handing the address, name and detail from JavaScript to
 * a map helper on the UI thread. The JavaScript callback is held open and later completed by
 * onTransactionsMapResult with success or an error code.
 */
package com.talrolio.mobile.card.phonegap.plugins;

import com.talrolio.mobile.card.navigation.CardNavigationRootActivity;
import com.talrolio.mobile.card.transactions.TransactionsMapHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plugin to get a map for a transaction address.
 *
 */
public class TransactionsMapPlugin extends CordovaPlugin 
	implements TransactionsMapHelper.TransactionsMapResult {

	/** Debug tag. **/
	public static final String TAG = TransactionsMapPlugin.class.getSimpleName();
	
	/** Callback to the Cordova framework. **/
	private CallbackContext callbackContext;
	
	@Override
	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				try {
					// Arguments are positional: address, name, detail. If any is missing, the
					// exception is printed, no map is requested and the open callback is still
					// sent below.
					final String address = args.getString(0);
					final String name = args.getString(1);
					final String detail = args.getString(2);
					
					final CardNavigationRootActivity cnra = 
							(CardNavigationRootActivity) cordova.getActivity();
					
					// Stored in a field so the later result callback can reach it; each new call
					// replaces the previous one.
					TransactionsMapPlugin.this.callbackContext = callbackContext;
					
					// The helper is created and run on the UI thread because it is given the
					// activity.
					cnra.runOnUiThread(new Runnable() {
					
						@Override
						public void run() {
							final TransactionsMapHelper helper = 
									new TransactionsMapHelper(TransactionsMapPlugin.this, cnra);
							helper.getMapForAddress(
									address, name, detail);
						}});
					
				} catch (final JSONException e) {
					e.printStackTrace();
				}
				
				// NO_RESULT with keepCallback leaves the JavaScript callback pending, so success
				// or error can be sent after the map result arrives.
				final PluginResult pluginResult = 
						new PluginResult(PluginResult.Status.NO_RESULT);
				pluginResult.setKeepCallback(true);
				callbackContext.sendPluginResult(pluginResult);
			}
		});

		return true;
	}

	@Override
	public void onTransactionsMapResult(final int value) {
		// Zero means success; any other value, for example 2, is passed to the error callback as
		// is.
		if(0 == value) {
			callbackContext.success();
		}
		else {
			callbackContext.error(value);
		}		
	}
}
