/*
 * Creates or updates the user: execute parses user JSON from the action's meta map into a
 * UserRequest and sends it through ApiClient with a UserUpdateCallback that holds the action.
 */
package actions;

import android.content.Context;

import java.util.Map;

import analytics.events2.CollectionUtils;
import analytics.events2.ErrorLogger;

import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.UserRequest;

public class UserUpdateTask extends BaseTask {

    public UserUpdateTask(Context context, TaskAction action) {
        super(context, action);
    }

    @Override
    public void execute() {
        try {
            TaskAction callback = getCallback();
            Map<String, String> meta = callback.getMeta();
            // When the meta map is empty, an empty JSON object is parsed instead, so the request
            // carries no fields; any exception along the way goes to ErrorLogger.
            String userJson = CollectionUtils.isNotEmpty(meta) ? meta.get("fc_create_or_update_user") : "{}";
            UserRequest request = getClient().fromJson(userJson, UserRequest.class);
            ApiClient.send(getContext(), request, new UserUpdateCallback(this, callback));
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
