/*
 * Two-way mapping between a value of type T and a JSONObject.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.json;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConverter<T> {
    T fromJSON(JSONObject json) throws JSONException;
    JSONObject toJSON(T value) throws JSONException;
}
