/*
 * Reads a conversation read status stored as JSON in the task's meta, parses it into a
 * ConvReadStatus and sends it through ApiClient. A ReadStatusCallback built from this task reports
 * the request id once the server reply succeeds.
 */
package actions;

import android.content.Context;

import analytics.events2.ErrorLogger;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ConvReadStatus;

/** Action responsible for making read status requests to the server */
public class ConversationReadAction extends BaseTask {

    public ConversationReadAction(Context context, TaskAction actionHolder) {
        super(context, actionHolder);
    }

    @Override
    public void execute() {
        try {
            TaskAction callbackHolder = getCallback();
            // When the meta map has no such key, json is null, and what follows depends on how the
            // client parses null.
            String json = callbackHolder.getMeta().get("fc_conv_read_status");
            ConvReadStatus status = getClient().fromJson(json, ConvReadStatus.class);

            ApiClient.updateConvReadStatus(getContext(), status, new ReadStatusCallback(this, callbackHolder));
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

}
