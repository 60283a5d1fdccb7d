/*
 * Processes batches of JSON messages by handing each one to AlertProcessor.processAlert and
 * reporting which of them went through. Most MessageProcessor hooks here do nothing of their own:
 * init and clearMessageToLoad are empty, getMessageToLoad returns null, createMessage returns the
 * message it was given and sendStatusUpdates returns true. process does the work, and its result
 * lists only the messages whose handling did not throw JSONException.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.content.Context;

import co.dortatix.sdk.core.Logger;
import co.fenvomex.push.client.sdk.api.message.MessageProcessor;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationMessageProcessor implements MessageProcessor {

    private static final String TAG = "CertificationMessageProcessor";

    @Override
    public void init(Context context, JSONObject msg) {
    }

    @Override
    public String getMessageToLoad(Context context) {
        return null;
    }

    @Override
    public void clearMessageToLoad(Context context) {
    }

    @Override
    public JSONObject createMessage(Context context, JSONObject msg) {
        return msg;
    }

    @Override
    public boolean sendStatusUpdates(Context context, boolean toAdd) {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ProcessResult process(Context context, List unprocessedMessages) {
        List<JSONObject> processedMessages = new LinkedList<>(); // add ones we processed without error
        // The raw list is cast without a check, so an element that is not a JSONObject fails with
        // ClassCastException at this loop instead of being skipped.
        for(JSONObject msg : (List<JSONObject>) unprocessedMessages) {
            try {
                AlertProcessor.processAlert(context, msg);
                processedMessages.add(msg);
            } catch(JSONException e) {
                // A failing message is logged and left out of the result, and the loop carries on
                // with the rest.
                Logger.e(TAG, "Failed to process certified message " + msg, e);
            }
        }
        // Success means at least one message got through. For example, 3 inputs with 1 failure
        // give a list of 2 and true, and an empty input gives an empty list and false.
        return new CertificationProcessResult(this, processedMessages, !processedMessages.isEmpty());
    }

    /**
     * Binds the generic ProcessResult to JSONObject and adds nothing beyond the constructor.
     */
    public static class CertificationProcessResult extends ProcessResult<JSONObject> {
        public CertificationProcessResult(MessageProcessor processor, List<JSONObject> list, boolean success) {
            super(processor, list, success);
        }
    }
}
