package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Reads and writes the subtypes of a RuntimeTypeAdapterFactory's base type: the label field of
 * the JSON names the subtype on reading and is written from the object's class.
 */
class SubtypeAdapter<R> extends TypeAdapter<R> {
    private final RuntimeTypeAdapterFactory<?> factory;
    private final Map<String, TypeAdapter<?>> byLabel;
    private final Map<Class<?>, TypeAdapter<?>> byType;

    SubtypeAdapter(RuntimeTypeAdapterFactory<?> factory, Map<String, TypeAdapter<?>> byLabel, Map<Class<?>, TypeAdapter<?>> byType) {
        this.factory = factory;
        this.byLabel = byLabel;
        this.byType = byType;
    }

    @Override
    @SuppressWarnings("unchecked")
    public R read(JsonReader in) throws IOException {
        JsonElement element = Streams.parse(in);
        String label = factory.readLabel(element, factory.baseType, factory.typeFieldName);
        TypeAdapter<R> delegate = (TypeAdapter<R>) factory.getAdapterForLabel(label, byLabel, element, factory.baseType);
        if (delegate == null) {
            throw new JsonParseException("cannot deserialize " + factory.baseType + " subtype named " + label);
        }
        return delegate.fromJsonTree(element);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter out, R value) throws IOException {
        Class<?> type = value.getClass();
        TypeAdapter<R> delegate = (TypeAdapter<R>) factory.getAdapterForType(type, byType);
        if (delegate == null) {
            throw new JsonParseException("cannot serialize " + type.getName());
        }
        JsonObject object = factory.toJsonObject(factory.getLabel(type), delegate, value);
        if (!object.has(factory.typeFieldName)) {
            JsonObject labelled = new JsonObject();
            String label = factory.getLabel(type);
            if (label != null) {
                labelled.add(factory.typeFieldName, new JsonPrimitive(label));
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                labelled.add(entry.getKey(), entry.getValue());
            }
            object = labelled;
        }
        Streams.write(object, out);
    }
}
