package shared.parsing.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Writes beans as JSON: configure() sets it up, getBuilder().serialize(bean) writes one.
 */
public class JsonSerializer {
    private Gson gson;

    public void configure() {
        gson = new GsonBuilder().serializeNulls().create();
    }

    public JsonSerializer getBuilder() {
        return this;
    }

    public String serialize(Object bean) {
        return gson.toJson(bean);
    }
}
