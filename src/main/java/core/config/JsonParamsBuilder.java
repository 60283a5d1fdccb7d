/*
 * Builds a JSONObject through chained addParam calls, each of which returns the builder itself. A
 * failed put prints its stack trace and the chain carries on without that key.
 */
package core.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamsBuilder {
    JSONObject params;

    public JsonParamsBuilder() {
        params = new JSONObject();
    }

    public JsonParamsBuilder addParam(String key, boolean value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public JsonParamsBuilder addParam(String key, String value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public JsonParamsBuilder addParam(String key, int value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Copies the ints into a JSONArray in the same order before storing the array under the key.
     */
    public JsonParamsBuilder addParam(String key, int[] value) {
        try {
            JSONArray list = new JSONArray();
            for (int number : value) {
                list.put(number);
            }

            params.put(key, list);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return this;
    }


    /**
     * Hands back the live object, not a copy, so later addParam calls still change what was built.
     */
    public JSONObject build() {
        return params;
    }

    public boolean contains(String key) {
        return params.has(key);
    }


}
