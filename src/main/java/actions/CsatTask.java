/*
 * Sends a CSAT rating: execute reads a JSON response from the action's meta map, parses it into a
 * CsatResponse, wraps it in a CsatRequest and passes it to ApiClient with a CsatCallback given the
 * action's id.
 */
package actions;

import android.content.Context;
import android.util.Log;

import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.CsatRequest;
import app.model.CsatResponse;

public class CsatTask extends BaseTask {
    public static final String TAG = "brinoria.r960c017c.m21339b33.k95b3d496.t8d5cd88f.a.i";

    public CsatTask(Context context, TaskAction action) {
        super(context, action);
    }

    @Override
    public void execute() {

        // Any exception is logged and ends the task.
        try {
            TaskAction taskAction = getCallback();
            String csatJson = taskAction.getMeta().get("fc_csat_response");
            CsatResponse csatResponse = getClient().fromJson(csatJson, CsatResponse.class);

            // The action's id is used as the conversation id handed to the callback.
            String conversationId = taskAction.getId();
            CsatRequest request = new CsatRequest();
            request.setResponse(csatResponse);
            ApiClient.send(getContext(), request, new CsatCallback(this, conversationId));
        } catch (Exception ex) {
            Log.e(TAG, "Failed to send CSAT rating", ex);
        }
    }
}
