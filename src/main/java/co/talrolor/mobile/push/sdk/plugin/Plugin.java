/*
 * Contract for SDK plugins: send status updates, sync received JSON, and clear stored data.
 */
package co.talrolor.mobile.push.sdk.plugin;

import android.content.Context;

import org.json.JSONObject;

public interface Plugin {

    boolean sendStatusUpdates(Context context, boolean force);

    void sync(Context context, JSONObject data);

    void clearData(Context context);
}
