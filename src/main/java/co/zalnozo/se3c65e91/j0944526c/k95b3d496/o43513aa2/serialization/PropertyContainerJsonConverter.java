/*
 * Turns arbitrary values into self-describing JSONObjects and rebuilds them. Each wrapper carries
 * the payload under "data", a type tag under "type_data" and a class name; toJSON picks the tag
 * from the value's runtime type and recurses into collection, array, Bundle and field values,
 * while fromJSON dispatches on the tag and uses reflection to recreate instances. For plain
 * objects only fields marked with SerializedField are written or read, keyed by the annotation's
 * name or, when that is empty, the field's own name, so both directions must agree on those keys.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.serialization;

import android.os.Bundle;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.json.JsonConverter;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;
import app.reflect2.ReflectUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyContainerJsonConverter implements JsonConverter<Object> {
    private static final String TAG = StringDecoder.decryptStringChecked("3986");

    private static final String DATA_KEY = "data";
    private static final String CLASS_KEY = "class";
    private static final String TYPE_PREFIX_KEY = "type_";

    private static final String TYPE_STANDARD   = "s";
    private static final String TYPE_OBJECT     = "o";
    private static final String TYPE_ARRAY      = "a";
    private static final String TYPE_DATE       = "d";
    private static final String TYPE_ENUM       = StringDecoder.decryptStringChecked("3987");
    private static final String TYPE_COLLECTION = "c";
    private static final String TYPE_BUNDLE     = "b";
    private static final String TYPE_JSON       = "j";

    @Override
    public Object fromJSON(JSONObject json) throws JSONException {
        try {
            // toJSON(null) produces an empty object, so a missing tag turns back into null.
            if (!json.has(TYPE_PREFIX_KEY + DATA_KEY)) {
                return null;
            }

            String type = json.getString(TYPE_PREFIX_KEY + DATA_KEY);
            if (TYPE_STANDARD.equals(type)) {
                // A Character is written as a one-character string, so charAt(0) restores the
                // char; other standard values come back as JSON holds them.
                if (Character.class.getName().equals(json.optString(CLASS_KEY))) {
                    return json.getString(DATA_KEY).charAt(0);
                }
                return json.get(DATA_KEY);
            } else if (TYPE_DATE.equals(type)) {
                return new Date(json.getLong(DATA_KEY));
            } else if (StringDecoder.decryptStringChecked("3989").equals(type)) {
                // The stored collection class is instantiated through its no-argument constructor
                // and each element is decoded recursively, so element order follows the JSON
                // array.
                Collection collection = (Collection)ReflectUtils.forName(json.getString(CLASS_KEY)).newInstance();
                JSONArray array = json.getJSONArray(DATA_KEY);

                for (int i = 0; i < array.length(); i++) {
                    collection.add(fromJSON(array.getJSONObject(i)));
                }
                return collection;
            } else if (TYPE_ARRAY.equals(type)) {
                // Primitive component classes such as int are resolved by getClassFromType, so the
                // array is created with its original component type; decoded elements are unboxed
                // by Array.set.
                Class clazz = getClassFromType(json.getString(CLASS_KEY));
                JSONArray array = json.getJSONArray(DATA_KEY);
                Object arrayInstance = Array.newInstance(clazz, array.length());

                for (int i = 0; i < array.length(); i++) {
                    Array.set(arrayInstance, i, fromJSON(array.getJSONObject(i)));
                }
                return arrayInstance;
            } else if (TYPE_BUNDLE.equals(type)) {
                JSONObject bundleJson = json.getJSONObject(DATA_KEY);
                Bundle bundle = new Bundle();

                Iterator<String> it = bundleJson.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Each entry is itself a tagged wrapper; only the boxed types checked below
                    // are put into the Bundle, and values of any other type, including null, are
                    // left out.
                    Object value = fromJSON(bundleJson.getJSONObject(key));

                    if (value instanceof Boolean) {
                        bundle.putBoolean(key, (boolean)value);
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (int)value);
                    } else if (value instanceof Long) {
                        bundle.putLong(key, (long)value);
                    } else if (value instanceof String) {
                        bundle.putString(key, (String)value);
                    } else if (value instanceof Byte) {
                        bundle.putByte(key, (byte) value);
                    } else if (value instanceof Float) {
                        bundle.putFloat(key, (float) value);
                    } else if (value instanceof Short) {
                        bundle.putShort(key, (short) value);
                    } else if (value instanceof Character) {
                        bundle.putChar(key, (char)value);
                    }
                }

                return bundle;
            } else if ("e".equals(type)) {
                Class clazz = getClassFromType(json.getString(CLASS_KEY));
                // Looks up the constant by the name written by toJSON.
                return Enum.valueOf(clazz, json.getString(DATA_KEY));
            } else if (StringDecoder.decryptStringChecked("3990").equals(type)) {
                String dataString = json.getString(DATA_KEY);
                String className = json.getString(CLASS_KEY);
                // Accepts either the class name or the Class toString form, since toJSON stores
                // the Class object itself rather than its name.
                if (JSONObject.class.getName().equals(className) || JSONObject.class.toString().equals(className)) {
                    return new JSONObject(dataString);
                }
                // Any other class name is parsed as a JSONArray.
                return new JSONArray(dataString);
            } else if (TYPE_OBJECT.equals(type)) {
                Class typeClass = ReflectUtils.forName(json.getString(CLASS_KEY));
                // Needs an accessible no-argument constructor; only fields declared on that class
                // itself are visited, not inherited ones.
                Object instance = typeClass.newInstance();
                JSONObject jsonData = json.getJSONObject(DATA_KEY);
                Field[] fields = typeClass.getDeclaredFields();

                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    SerializedField annotation = field.getAnnotation(SerializedField.class);

                    if (annotation != null) {
                        String name = annotation.name();

                        if (name.equals("")) {
                            name = field.getName();
                        }

                        field.setAccessible(true);
                        // toJSON omits null fields, so an absent key is read back as null.
                        if (jsonData.has(name)) {
                            field.set(instance, fromJSON(jsonData.getJSONObject(name)));
                        } else {
                            field.set(instance, null);
                        }
                    }
                }

                return instance;
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.e("PropertyContainerJsonTemplate", "Failed to read from JSON:  " + json, e);
            return null;
        }
    }

    /**
     * Class.forName can't load primitive names such as int, so those are matched here; other names
     * must start with the decoded prefix, and their first six characters are removed before
     * loading. Anything else yields null, which makes the caller's Array.newInstance or
     * Enum.valueOf throw and the outer catch return null.
     */
    private Class getClassFromType(String className) throws ClassNotFoundException {
        if (boolean.class.getName().equals(className)) {
            return boolean.class;
        } else if (byte.class.getName().equals(className)) {
            return byte.class;
        } else if (short.class.getName().equals(className)) {
            return short.class;
        } else if (int.class.getName().equals(className)) {
            return int.class;
        } else if (long.class.getName().equals(className)) {
            return long.class;
        } else if (float.class.getName().equals(className)) {
            return float.class;
        } else if (double.class.getName().equals(className)) {
            return double.class;
        } else if (char.class.getName().equals(className)) {
            return char.class;
        } else if (className.startsWith(StringDecoder.decryptStringChecked("3988"))) {
            return ReflectUtils.forName(className.substring(6));
        }
        return null;
    }


    @Override
    public JSONObject toJSON(Object data) throws JSONException {
        String dataTypeKey = TYPE_PREFIX_KEY + DATA_KEY;
        String dataClassKey = StringDecoder.decryptStringChecked("3991");

        try {
            JSONObject json = new JSONObject();

            if (data == null) {
                return json;
            }

            // The class name is written first; some branches below put a different value under the
            // same key.
            json.put(dataClassKey, data.getClass().getName());

            // Handle numbers, booleans and strings
            if (data instanceof Number || data instanceof Boolean || data instanceof String || data instanceof Character) {
                json.put(DATA_KEY, data);
                json.put(dataTypeKey, TYPE_STANDARD);
                // Handle date
            } else if (data instanceof Date) {
                // Stored as epoch milliseconds; new Date(1500) is written as 1500 and read back by
                // new Date(json.getLong).
                json.put(DATA_KEY, ((Date) data).getTime());
                json.put(dataTypeKey, TYPE_DATE);
                // Handle generic collection
            } else if (data instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object object : (Collection) data) {
                    // Each element gets its own wrapper, so a list of mixed types keeps each
                    // element's type.
                    array.put(toJSON(object));
                }

                json.put(DATA_KEY, array);
                json.put(dataTypeKey, TYPE_COLLECTION);
                // Handle array
            } else if (data.getClass().isArray()) {
                JSONArray array = new JSONArray();

                int length = Array.getLength(data);
                for (int i = 0; i < length; i++) {
                    // Array.get boxes primitive elements, so an int[] of {1, 2} becomes two
                    // standard-tagged wrappers holding 1 and 2.
                    array.put(toJSON(Array.get(data, i)));
                }

                json.put(DATA_KEY, array);
                json.put(dataClassKey, data.getClass().getComponentType());
                json.put(dataTypeKey, TYPE_ARRAY);
                // Handle Bundle
            } else if (data instanceof Bundle) {
                Bundle bundle = (Bundle) data;
                JSONObject bundleJson = new JSONObject();

                for (String key : bundle.keySet()) {
                    // Each value is wrapped recursively; fromJSON later restores only some boxed
                    // types from these entries.
                    bundleJson.put(key, toJSON(bundle.get(key)));
                }

                json.put(DATA_KEY, bundleJson);
                json.put(dataClassKey, data.getClass().getComponentType());
                json.put(dataTypeKey, TYPE_BUNDLE);
                // Handle Enum
            } else if (Enum.class.isAssignableFrom(data.getClass())) {
                json.put(DATA_KEY, ((Enum)data).name());
                // getDeclaringClass rather than getClass, because a constant with its own body is
                // an anonymous subclass whose class is not the enum type.
                json.put(dataClassKey, ((Enum) data).getDeclaringClass());
                json.put(dataTypeKey, "e");
                // Handle JSONObject or JsonArray
            } else if (data instanceof JSONObject || data instanceof JSONArray) {
                // Stored as text and reparsed on read, so the nested JSON is not tagged.
                json.put(DATA_KEY, data.toString());
                json.put(dataClassKey, data.getClass());
                json.put(dataTypeKey, TYPE_JSON);
                // Handle generic object
            } else {
                json.put(dataTypeKey, TYPE_OBJECT);

                JSONObject jsonData = new JSONObject();
                Field[] fields = data.getClass().getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    SerializedField annotation = field.getAnnotation(SerializedField.class);

                    if (annotation != null) {
                        String name = annotation.name();

                        if (name.equals("")) {
                            name = field.getName();
                        }

                        field.setAccessible(true);
                        // Null field values are skipped, leaving the key out of the data object.
                        Object value = field.get(data);
                        if (value != null) {
                            jsonData.put(name, toJSON(value));
                        }
                    }
                }

                json.put(DATA_KEY, jsonData);
            }

            return json;
        } catch (IllegalAccessException e) {
            Logger.e("PropertyContainerJsonTemplate", StringDecoder.decryptStringChecked("3992") + data, e);
            return null;
        }
    }
}
