package actions;

import analytics.events2.Logger;
import analytics.events2.NetworkMonitor;
import app.freshchat.api.ResultCallback;
import app.chat.client.sdk.api.model.ApiResult;
import app.chat.client.sdk.model.MarketingMessage;

/**
 * Completion handler for a marketing message status update. On success it logs the message and
 * updates the queued request's status. On a null or failed result it does nothing.
 */
class BacklogStatusCallback implements ResultCallback {

    final MarketingMessageAction action;
    final MarketingMessage message;
    final ActionItem callback;

    BacklogStatusCallback(MarketingMessageAction action, MarketingMessage message, ActionItem callback) {
        this.action = action;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result != null && result.isSuccess()) {
            Logger.debug(MarketingMessageAction.TAG, "Marketing message status update from backlog successful " + message);
            String requestId = callback.getRequestId();
            NetworkMonitor.updateStatus(action.getContext(), requestId);
        }
    }
}
