/*
 * Callback that ChannelMessageSender hands to the send request. When a result arrives, it logs a
 * success line without looking at the result.
 */
package app.action;

import analytics.events2.Logger;
import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;

class MessageSentCallback implements ResultCallback {

    final ChannelMessageSender owner;

    MessageSentCallback(ChannelMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiResult message) {
        Logger.i("FRESHCHAT", "Message sent successfully");
    }
}
