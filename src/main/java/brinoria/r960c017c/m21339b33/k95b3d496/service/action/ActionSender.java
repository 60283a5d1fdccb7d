package brinoria.r960c017c.m21339b33.k95b3d496.service.action;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;

/**
 * Serves a request at once, on the calling thread, while the SDK's service is not running.
 */
public class ActionSender {
    public static void send(Context context, BaseRequest request) {
        ApiClient.execute(context.getApplicationContext(), request);
    }
}
