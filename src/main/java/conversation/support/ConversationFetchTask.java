/*
 * Fetches one conversation over the network on the executor that loadConversation chose, attaches
 * a time-slot map built in the device's default time zone, and posts the outcome to the background
 * executor so the listener is called from there. The fields are package-visible because
 * SuccessNotifier and FailureNotifier read the listener through this task.
 */
package conversation.support;

import android.content.Context;

import java.util.TimeZone;

import analytics.events2.ErrorLogger;
import app.message.model.CalendarData;

class ConversationFetchTask implements Runnable {

    final ConversationLoader owner;
    final Context context;
    final String conversationId;
    final ConversationLoader.LoadListener listener;

    ConversationFetchTask(ConversationLoader owner, Context context, String conversationId, ConversationLoader.LoadListener listener) {
        this.owner = owner;
        this.context = context;
        this.conversationId = conversationId;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            brinoria.r960c017c.m21339b33.k95b3d496.service.NetworkClient client = new brinoria.r960c017c.m21339b33.k95b3d496.service.NetworkClient(context);
            CalendarData conversation = client.fetchConversation(conversationId);
            conversation.setProcessedCalendarDataMap(analytics.events2.TimeSlotMapper.buildSlotMap(TimeZone.getDefault(), conversation));
            owner.runInBackground(new SuccessNotifier(this, conversation));
        } catch (Exception e) {
            // Any exception is logged and reported as a failure, including a null conversation
            // failing at setProcessedCalendarDataMap.
            ErrorLogger.log(e);
            owner.runInBackground(new FailureNotifier(this));
        }
    }
}
