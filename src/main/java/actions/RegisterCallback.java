/*
 * Result callback for BacklogAction; on a successful register result it reports that action's
 * request id to NetworkMonitor.updateStatus.
 */
package actions;

import analytics.events2.NetworkMonitor;
import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;

class RegisterCallback implements ResultCallback {

    final BacklogAction action;

    RegisterCallback(BacklogAction action) {
        this.action = action;
    }

    @Override
    public void onResult(ApiResult result) {

        if (result != null && result.isSuccess()) {
            // The TaskAction is read from the action when the result arrives, not stored when the
            // callback is built.
            TaskAction actionHolder = action.getCallback();
            String requestId = actionHolder.getRequestId();
            NetworkMonitor.updateStatus(action.getContext(), requestId);
        }

    }
}
