package actions;

import analytics.events2.NetworkMonitor;
import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;

/**
 * Takes a resent message off the queue of waiting tasks once the server has it.
 */
class RetryMessageCallback implements ResultCallback {
    final RetryMessageTask task;
    final String messageId;

    RetryMessageCallback(RetryMessageTask task, String messageId) {
        this.task = task;
        this.messageId = messageId;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result != null && result.isSuccess()) {
            NetworkMonitor.onMessageSent(task.getContext(), messageId);
        }
    }
}
