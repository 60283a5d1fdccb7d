/*
 * When run, passes the fetched conversation, with its slot map already attached, to the fetch
 * task's listener through onLoaded.
 */
package conversation.support;

import app.message.model.CalendarData;

class SuccessNotifier implements Runnable {
    final ConversationFetchTask task;
    final CalendarData conversation;

    SuccessNotifier(ConversationFetchTask task, CalendarData conversation) {
        this.task = task;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        task.listener.onLoaded(conversation);
    }
}
