package fido.uaf.client;

import android.content.Intent;

import com.google.gson.Gson;

import fido.protocol.UafMessageEnvelope;

/**
 * A request to a FIDO UAF client app, sent as an intent with the FIDO operation action and the
 * UAF client MIME type.
 */
public class UafRequest {

    private final RequestType type;
    private final UafMessageEnvelope message;
    private final String origin;
    private final String channelBindings;
    private final Short responseCode;
    private final String serverEndPoint;

    public UafRequest(RequestType type, UafMessageEnvelope message, String origin, String channelBindings,
                      Short responseCode, String serverEndPoint) {
        this.type = type;
        this.message = message;
        this.origin = origin;
        this.channelBindings = channelBindings;
        this.responseCode = responseCode;
        this.serverEndPoint = serverEndPoint;
    }

    public Intent toIntent() {
        Intent intent = new Intent("org.fidoalliance.intent.FIDO_OPERATION");
        intent.setType("application/fido.uaf_client+json");
        intent.putExtra("UAFIntentType", type.name());
        if (message != null) {
            intent.putExtra("message", new Gson().toJson(message));
        }
        if (origin != null) {
            intent.putExtra("origin", origin);
        }
        if (channelBindings != null) {
            intent.putExtra("channelBindings", channelBindings);
        }
        if (responseCode != null) {
            intent.putExtra("responseCode", responseCode.shortValue());
        }
        if (serverEndPoint != null) {
            intent.putExtra("serverEndPoint", serverEndPoint);
        }
        return intent;
    }
}
