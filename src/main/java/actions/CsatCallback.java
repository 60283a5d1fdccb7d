package actions;

import analytics.events2.NetworkMonitor;
import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;

/**
 * Takes a satisfaction answer off the queue of waiting tasks once the server has it.
 */
class CsatCallback implements ResultCallback {
    final CsatTask task;
    final String conversationId;

    CsatCallback(CsatTask task, String conversationId) {
        this.task = task;
        this.conversationId = conversationId;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result != null && result.isSuccess()) {
            NetworkMonitor.updateStatus(task.getContext(), conversationId);
        }
    }
}
