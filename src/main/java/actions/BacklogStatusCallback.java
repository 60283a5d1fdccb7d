/*
 * Result callback for a marketing message status update sent from the backlog. On a successful
 * ApiResult it logs the message and reports the held TaskAction's request id to
 * NetworkMonitor.updateStatus, using the action's context.
 */
package actions;

import analytics.events2.Logger;
import analytics.events2.NetworkMonitor;
import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.model.MarketingMessage;

class BacklogStatusCallback implements ResultCallback {

    final MarketingMessageAction action;
    final MarketingMessage message;
    final TaskAction callback;

    BacklogStatusCallback(MarketingMessageAction action, MarketingMessage message, TaskAction callback) {
        this.action = action;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        // A null or failed result does nothing here, with no logging or retry.
        if (result != null && result.isSuccess()) {
            Logger.debug(MarketingMessageAction.TAG, "Marketing message status update from backlog successful " + message);
            // The id comes from the TaskAction, not from the message, which this class uses only
            // in the debug log.
            String requestId = callback.getRequestId();
            NetworkMonitor.updateStatus(action.getContext(), requestId);
        }
    }
}
