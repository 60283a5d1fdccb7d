/*
 * Wraps a map as a JSONObject payload, and json stays public and reassignable, as DeviceInfo.build
 * relies on.
 */
package app.report.payload;

import java.util.Map;

import org.json.JSONObject;

import app.event3.JsonSupplier;

public class MapPayload implements JsonSupplier {

    public JSONObject json;

    public MapPayload(Map<String, Object> data) {
        json = new JSONObject(data);
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

}
