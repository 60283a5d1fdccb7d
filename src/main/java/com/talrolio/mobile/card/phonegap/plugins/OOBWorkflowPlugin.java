package com.talrolio.mobile.card.phonegap.plugins;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plugin to run the OOB strong authentication workflow
 */
public class OOBWorkflowPlugin extends CordovaPlugin {

    /** debug tag */
    private static final String TAG = "OOBWorkflowPlugin";

    /**
     * Starts the strong authentication workflow.
     *
     * @param action
     *            {String} Action provided in cordova.plugins.exec call from JS
     * @param arg
     *            {JSONArray} Arguments provided in cordova.plugins.exec call
     *            from JS. The first element is the skip check flag.
     * @param callbackContext
     *            {CallbackContext} Callback interface that will be used to send
     *            result of plugin back to javascript side.
     * @return always true
     */
    @Override
    public boolean execute(final String action, final JSONArray arg,
            final CallbackContext callbackContext) throws JSONException {
        // Argument 0 is read as a string, so only "true" in any letter case gives true and any
        // other string gives false. A missing argument throws JSONException out of execute.
        final boolean skipCheck = Boolean.parseBoolean(arg.getString(0));
        Utils.log(TAG, "execute(): arg " + arg + ", skipCheck " + skipCheck);

        final StrongAuthHandler handler = new StrongAuthHandler(
                DiscoverActivityManager.getActiveActivity(),
                new StrongAuthResponseHandlerWithPlugin(callbackContext),
                skipCheck, false);

        handler.authenticate();

        // This returns at once; JavaScript gets its answer later from the response handler.
        return true;
    }

    /**
     * Extends the default handler and calls back to the provided call back
     * context
     */
    private static final class StrongAuthResponseHandlerWithPlugin extends
            StrongAuthDefaultResponseHandler {
        private CallbackContext callbackContext;

        public StrongAuthResponseHandlerWithPlugin(
                final CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        /**
         * Only success is reported back to JavaScript here; other outcomes keep the
         * StrongAuthDefaultResponseHandler behaviour.
         */
        @Override
        public void onStrongAuthSuccess(final Object successData) {
            Utils.log(TAG, "onStrongAuthSuccess()");
            callbackContext.success();
        }
    }
}
