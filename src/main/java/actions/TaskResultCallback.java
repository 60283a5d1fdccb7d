/*
 * Result handler for RequestTask: on a non-null, successful ApiResult it reports the stored id to
 * NetworkMonitor.onMessageSent, and it ignores failed or null results.
 */
package actions;

import analytics.events2.NetworkMonitor;

import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;

class TaskResultCallback implements ResultCallback {
    final RequestTask outerTask;
    /**
     * Holds the action id that RequestTask passes in.
     */
    final String message;

    TaskResultCallback(RequestTask outerTask, String message) {
        this.outerTask = outerTask;
        this.message = message;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result != null && result.isSuccess()) {
            NetworkMonitor.onMessageSent(outerTask.getContext(), message);
        }
    }
}
