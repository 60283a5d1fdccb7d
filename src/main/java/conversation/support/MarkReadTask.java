/*
 * On the disk IO executor, finds the channel for the timestamp through the repository and marks it
 * read for the channel id in the repository's message store.
 */
package conversation.support;

import app.message.model.Channel;

class MarkReadTask implements Runnable {
    final ConversationRepository owner;
    final long timestamp;
    final String channelId;

    MarkReadTask(ConversationRepository owner, long timestamp, String channelId) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        Channel msg = this.owner.getMessage(this.timestamp);
        this.owner.messageStore.markAsRead(msg, this.channelId);
    }
}
