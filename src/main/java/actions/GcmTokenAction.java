/*
 * Sends the push token held in the task's request id to the server, but only once the app
 * preferences report the user as registered. Before that it just logs and returns.
 */
package actions;

import android.content.Context;

import analytics.events2.ErrorLogger;
import analytics.events2.Logger;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.GcmTokenRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

/**
 * Task responsible for making the request to update gcm token to the server
 **/

public class GcmTokenAction extends BaseTask {

    public static final String TAG = "brinoria.r960c017c.m21339b33.k95b3d496.t8d5cd88f.a.o";

    public GcmTokenAction(Context context, TaskAction action) {
        super(context, action);
    }

    @Override
    public void execute() {
        TaskAction callback = getCallback();
        try {
            // The TaskAction's request id carries the token itself here, not a separate
            // identifier.
            String token = callback.getRequestId();

            // Before registration nothing is sent; execute logs and returns, leaving the
            // TaskAction untouched.
            if (!AppPreferences.forContext(getContext()).isRegistered()) {
                Logger.debug(TAG, "The user is not registered yet. Backlogging GCM device token to be processed later " + callback);
                return;
            }
            GcmTokenRequest request = new GcmTokenRequest();
            request.setToken(token);

            // No result callback is passed, so unlike ConversationReadAction and BacklogAction
            // this task never reports its request id to NetworkMonitor.
            ApiClient.sendGcmToken(getContext(), request);
        }catch(Exception ex){
            ErrorLogger.log(ex);

        }
    }

}
