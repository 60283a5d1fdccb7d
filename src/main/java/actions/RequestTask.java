/*
 * Sends a ConversationRequest carrying the action's id through ApiClient; the same id goes to
 * TaskResultCallback, which reports it to NetworkMonitor when the send succeeds.
 */
package actions;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ConversationRequest;

public class RequestTask extends BaseTask {
    public RequestTask(Context context, TaskAction action) {
        super(context, action);
    }

    @Override
    public void execute() {
        ConversationRequest request = new ConversationRequest();
        String id = getCallback().getId();
        request.setId(id);
        ApiClient.send(getContext(), request, new TaskResultCallback(this, id));
    }
}
