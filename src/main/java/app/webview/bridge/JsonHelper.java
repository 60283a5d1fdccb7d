/*
 * Puts one value into a JSONObject, rethrowing any JSONException as a PermissionBridgeException
 * that names the key.
 */
package app.webview.bridge;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    public static void putJsonValue(JSONObject json, String name, Object value) throws PermissionBridgeException {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            // A null key is reported as NULL.
            name = name == null ? "NULL" : name;
            throw new PermissionBridgeException(String.format("Error putting JSON value for '%s'", name), e);
        }
    }
}
