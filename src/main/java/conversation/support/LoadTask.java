/*
 * Runs on the disk IO executor for ConversationLoader.load. It reads the stored message for the
 * timestamp and channel, lets selectEarliest weigh it against the pushed messages, and posts the
 * outcome as a ResultDelivery to the background executor.
 */
package conversation.support;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

import app.participants.MessageStore;
import app.message.model.Message2;

class LoadTask implements Runnable {
    final ConversationLoader owner;
    final WeakReference contextRef;
    final ConversationLoader.ResultCallback callback;
    final long timestamp;
    final String channelId;
    final List pushMessages;

    LoadTask(ConversationLoader owner, WeakReference contextRef, ConversationLoader.ResultCallback callback, long timestamp, String channelId, List pushMessages) {
        this.owner = owner;
        this.contextRef = contextRef;
        this.callback = callback;
        this.timestamp = timestamp;
        this.channelId = channelId;
        this.pushMessages = pushMessages;
    }

    @Override
    public void run() {
        Context ctx = (Context) this.contextRef.get();
        // The context was collected while the task waited in the queue, so the store cannot be
        // opened and the caller is told empty instead.
        if (ctx == null) {
            this.owner.notifyEmpty(this.callback);
            return;
        }

        MessageStore store = new MessageStore(ctx);
        Message2 dbMessage = store.findMessage(this.timestamp, this.channelId);
        // A null result is still posted; ResultDelivery then reports it with onEmpty.
        Message2 result = this.owner.selectEarliest(dbMessage, this.pushMessages, this.channelId);
        this.owner.runInBackground(new ResultDelivery(this, result));
    }
}
