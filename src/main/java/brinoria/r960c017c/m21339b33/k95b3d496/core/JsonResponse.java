package brinoria.r960c017c.m21339b33.k95b3d496.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON answer of the chat server; an unreadable one reads as empty.
 */
public class JsonResponse {
    private JSONObject jsonObject;

    public JsonResponse(String body) {
        try {
            jsonObject = new JSONObject(body == null ? "{}" : body);
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
