package app.network;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * Reads the "errorCode" of a service's error body; an empty string when the body has none or is
 * not JSON.
 */
public class ErrorResponseParser {
    public static String getErrorCode(ResponseBody errorBody) {
        try {
            return errorBody == null ? "" : new JSONObject(errorBody.string()).optString("errorCode", "");
        } catch (Exception e) {
            return "";
        }
    }
}
