/*
 * When run, reports an empty load result to the callback; notifyEmpty posts it, so onEmpty arrives
 * asynchronously.
 */
package conversation.support;

class EmptyNotifier implements Runnable {
    final ConversationLoader owner;
    final ConversationLoader.ResultCallback callback;

    EmptyNotifier(ConversationLoader owner, ConversationLoader.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onEmpty();
    }
}
