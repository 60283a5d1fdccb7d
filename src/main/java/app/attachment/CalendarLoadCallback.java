/*
 * Receives the outcome of a calendar fetch started by CalendarMessageHandler.loadItems and passes
 * it to the caller's ResponseCallback through the handler.
 */
package app.attachment;

import app.freshchat.api.ResponseCallback;
import app.message.model.CalendarData;
import conversation.support.ConversationLoader;

class CalendarLoadCallback implements ConversationLoader.LoadListener {
    final CalendarMessageHandler owner;
    final ResponseCallback callback;

    CalendarLoadCallback(CalendarMessageHandler owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLoaded(CalendarData calendarData) {
        owner.calendarData = calendarData;
        // Items must be stored before deliverSuccess, which reads owner.calendarItems; storing
        // them also lets later loadItems calls return the cached items.
        owner.calendarItems = owner.buildDisplayItems();
        owner.deliverSuccess(callback);
    }

    @Override
    public void onFailure() {
        owner.deliverError(callback);
    }
}
