/*
 * Result handler for UserUpdateTask: when the ApiResult is non-null and successful, it reads the
 * id from the held TaskAction and reports it to NetworkMonitor.onMessageSent; any other result
 * does nothing.
 */
package actions;

import analytics.events2.NetworkMonitor;

import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;

class UserUpdateCallback implements ResultCallback {
    final UserUpdateTask outerTask;
    final TaskAction callback;

    UserUpdateCallback(UserUpdateTask outerTask, TaskAction callback) {
        this.outerTask = outerTask;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result != null && result.isSuccess()) {
            String id = callback.getId();
            NetworkMonitor.onMessageSent(outerTask.getContext(), id);
        }
    }
}
