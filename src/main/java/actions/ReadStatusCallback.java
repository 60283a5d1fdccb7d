/*
 * Result callback for ConversationReadAction; on a successful ApiResult it reports the held
 * TaskAction's request id to NetworkMonitor.updateStatus, using the action's context.
 */
package actions;

import analytics.events2.NetworkMonitor;
import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;

class ReadStatusCallback implements ResultCallback {

    final ConversationReadAction action;
    final TaskAction callback;

    ReadStatusCallback(ConversationReadAction action, TaskAction callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        // A null or unsuccessful result is ignored, with no logging or retry.
        if (result != null && result.isSuccess()) {
            String requestId = callback.getRequestId();
            NetworkMonitor.updateStatus(action.getContext(), requestId);
        }
    }
}
