/*
 * Builds Query2 instances from a map, a JSON object or raw text; the JSON and text forms may throw
 * JSONException.
 */
package app.config;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface QueryFactory {

    Query2 fromMap(Map<String, Object> data);

    Query2 fromJson(JSONObject jsonObject) throws JSONException;

    Query2 parse(String text) throws JSONException;
}
