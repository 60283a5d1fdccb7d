/*
 * Converts between org.json arrays and Java lists. Every method here returns null for null input
 * rather than an empty result. `JsonListConverter` hands each element to a `JsonConverter`,
 * keeping element order in both directions.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtils {
    public static class JsonListConverter<T> {
        public List<T> fromJSONArray(JSONArray array, JsonConverter<T> converter) throws JSONException {
            if (array == null) return null;
            List<T> list = new ArrayList<T>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // A JSONException from a non-object element or from the converter aborts the whole
                // list; no partial result is returned.
                list.add(converter.fromJSON(array.getJSONObject(i)));
            }
            return list;
        }

        public JSONArray toJSONArray(List<T> list, JsonConverter<T> converter) throws JSONException {
            if (list == null) return null;
            JSONArray array = new JSONArray();
            for (T value : list) {
                array.put(converter.toJSON(value));
            }
            return array;
        }
    }

    public static List<String> toStringList(JSONArray array) throws JSONException {
        if (array == null) return null;
        List<String> list = new ArrayList<String>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    public static JSONArray fromStringList(List<String> stringList) throws JSONException {
        if (stringList == null) return null;
        // The list's elements are wrapped into a new array in the same order.
        return new JSONArray(stringList);
    }

    public static List<Integer> toIntegerList(JSONArray array) throws JSONException {
        if (array == null) return null;
        List<Integer> list = new ArrayList<Integer>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Throws JSONException, dropping the whole list, when an element can't be read as an
            // int.
            list.add(array.getInt(i));
        }
        return list;
    }

    public static JSONArray fromIntegerList(List<Integer> integerList) throws JSONException {
        if (integerList == null) return null;
        return new JSONArray(integerList);
    }
}
