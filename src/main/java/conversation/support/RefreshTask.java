/*
 * When run, refreshes the repository's channel settings store for one timestamp; scheduleRefresh
 * queues it on the disk IO executor.
 */
package conversation.support;

class RefreshTask implements Runnable {
    final ConversationRepository owner;
    final long timestamp;

    RefreshTask(ConversationRepository owner, long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        this.owner.syncer.refresh(this.timestamp);
    }
}
