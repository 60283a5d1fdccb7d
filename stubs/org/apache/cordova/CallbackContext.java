package org.apache.cordova;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Cordova's callback context: the page's callback for one plugin call. Each result
 * the plugin sends is kept, in order, as the page would receive it; a result that does not keep
 * the callback finishes it.
 */
public class CallbackContext {
    private final String callbackId;
    private final List<PluginResult> results = new ArrayList<PluginResult>();
    private boolean finished;

    public CallbackContext(String callbackId) {
        this.callbackId = callbackId;
    }

    public boolean isFinished() {
        return finished;
    }

    public List<PluginResult> getResults() {
        return results;
    }

    public void sendPluginResult(PluginResult result) {
        if (finished) {
            return;
        }
        results.add(result);
        finished = !result.getKeepCallback();
    }

    public void success() {
        sendPluginResult(new PluginResult(PluginResult.Status.OK));
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    public void error(int code) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, code));
    }
}
