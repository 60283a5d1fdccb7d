/*
 * Builds a fixed JSON event record holding a name, a type word looked up from a small table, and
 * optional parameters.
 */
package app.report.payload;

import java.util.HashMap;
import java.util.Map;

import app.device.util.JsonUtils;

import app.event3.JsonSupplier;

import org.json.JSONObject;

public class EventInfo implements JsonSupplier {

    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";
    public static final String KEY_PARAMETERS = "parameters";

    public static final Map<Integer, String> TYPE_NAMES = new HashMap<>();

    public final JSONObject json;

    public EventInfo(String name, int type, Map<String, Object> parameters) {
        json = new JSONObject();

        JsonUtils.safePut(json, KEY_NAME, name);
        JsonUtils.safePut(json, KEY_TYPE, typeName(type));
        // Null parameters leave the parameters key out.
        if(parameters != null) {
            JsonUtils.safePut(json, KEY_PARAMETERS, new JSONObject(parameters));
        }
    }

    /**
     * Codes missing from TYPE_NAMES map to "basic", so 1 gives "timer" while 5 gives "basic".
     */
    public final String typeName(int type) {
        String tYpe = TYPE_NAMES.get(type);
        // unknown types fall back to the basic type
        return tYpe == null ? TYPE_NAMES.get(0) : tYpe;
    }

    static {
        // The map field is initialized before this block runs, because it appears earlier in the
        // class.
        TYPE_NAMES.put(0, "basic");
        TYPE_NAMES.put(1, "timer");
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

}
