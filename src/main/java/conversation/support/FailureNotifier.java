/*
 * When run, tells the fetch task's listener that loading the conversation failed.
 */
package conversation.support;

class FailureNotifier implements Runnable {
    final ConversationFetchTask task;

    FailureNotifier(ConversationFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onFailure();
    }
}
