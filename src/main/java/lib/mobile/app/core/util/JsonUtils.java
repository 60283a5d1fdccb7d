package lib.mobile.app.core.util;

import com.google.gson.Gson;

/**
 * Writes a bean as JSON for the wearable.
 */
public class JsonUtils {
    public static String toJson(Object bean) {
        return new Gson().toJson(bean);
    }
}
