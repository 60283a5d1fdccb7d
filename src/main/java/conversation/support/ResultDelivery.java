/*
 * Hands the message chosen by a LoadTask to that task's callback on the background executor,
 * reading the callback through the task instead of holding its own.
 */
package conversation.support;

import app.message.model.Message2;

class ResultDelivery implements Runnable {
    final LoadTask loadTask;
    final Message2 result;

    ResultDelivery(LoadTask loadTask, Message2 result) {
        this.loadTask = loadTask;
        this.result = result;
    }

    @Override
    public void run() {
        // With a null result, onEmpty is called.
        if (result != null) {
            loadTask.callback.onResult(result);
        } else {
            loadTask.callback.onEmpty();
        }
    }
}
