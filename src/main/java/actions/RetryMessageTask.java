/*
 * Resends a stored user message: execute looks up the message whose id is the action's id in
 * MessageStore and, if it is found, sends it through ChatRequests with a RetryMessageCallback for
 * that id.
 */
package actions;

import android.content.Context;
import android.util.Log;

import analytics.events2.ChatRequests;
import analytics.events2.ErrorLogger;
import analytics.events2.Logger;

import app.message.model.Message2;
import app.participants.MessageStore;

public class RetryMessageTask extends BaseTask {
    public static final String TAG = "brinoria.r960c017c.m21339b33.k95b3d496.t8d5cd88f.a.g";

    public RetryMessageTask(Context context, TaskAction action) {
        super(context, action);
    }

    @Override
    public void execute() {
        TaskAction action = getCallback();

        try {
            MessageStore store = new MessageStore(getContext());
            String messageId = action.getId();
            Message2 message = store.getMessageById(messageId);

            // An unknown id only logs an error; nothing is sent.
            if (message == null) {
                Log.e(TAG, "Failed to retry the message!!!");
                return;
            }

            ChatRequests.sendUserMessageWithCallback(getContext(), message, new RetryMessageCallback(this, messageId));


        } catch (Exception ex) {
            // Failures from the store lookup or the send are logged with the action, then passed
            // on to ErrorLogger.
            Logger.e(TAG, "Create message failed for backlog " +action);
            ErrorLogger.log(ex);
        }

    }
}
