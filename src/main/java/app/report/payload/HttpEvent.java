package app.report.payload;

import android.util.Base64;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.event3.JsonSupplier;
import http.capture.HttpPayload;
import http.capture.HttpTransaction;

/**
 * A network call as the report carries it: URL, method, timing, and each side's status (the
 * response's is the call's response code, which the transaction keeps as its sequence), headers
 * and body (Base64, at most maxPayloadSize bytes).
 */
public class HttpEvent implements JsonSupplier {
    public final HttpTransaction transaction;
    public final int maxPayloadSize;

    public HttpEvent(HttpTransaction transaction, int maxPayloadSize) {
        this.transaction = transaction;
        this.maxPayloadSize = maxPayloadSize;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", transaction.getUrl());
            json.put("method", transaction.getMethod());
            json.put("startTime", transaction.getStartTimeMillis());
            json.put("duration", transaction.getDurationMillis());
            json.put("request", payloadToJson(transaction.getRequest()));
            json.put("response", payloadToJson(transaction.getResponse()).put("statusCode", transaction.getSequence()));
        } catch (JSONException e) {
            // plain values are always taken
        }
        return json;
    }

    public final JSONObject payloadToJson(HttpPayload payload) throws JSONException {
        JSONObject json = new JSONObject();
        if (payload == null) {
            return json;
        }
        json.put("statusCode", payload.getStatusCode());
        JSONObject headers = new JSONObject();
        if (payload.getHeaders() != null) {
            for (Map.Entry<String, List<String>> header : payload.getHeaders().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), String.valueOf(header.getValue()));
                }
            }
        }
        json.put("headers", headers);
        byte[] body = payload.getBody();
        if (body != null) {
            int length = Math.min(body.length, maxPayloadSize);
            json.put("body", Base64.encodeToString(body, 0, length, Base64.NO_WRAP));
            json.put("truncated", payload.isTruncated() || length < body.length);
        }
        return json;
    }
}
