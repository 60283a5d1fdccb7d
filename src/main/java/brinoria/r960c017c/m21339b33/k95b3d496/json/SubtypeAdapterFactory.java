package brinoria.r960c017c.m21339b33.k95b3d496.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;

import java.util.HashMap;
import java.util.Map;

import json.RuntimeTypeAdapterFactory;

/**
 * A RuntimeTypeAdapterFactory with a default subtype for unknown labels, and labels that name a
 * second field (such as a template type) which then picks the subtype.
 */
public class SubtypeAdapterFactory<T> extends RuntimeTypeAdapterFactory<T> {
    private final Map<String, String> secondFields = new HashMap<>();
    private final Map<String, String> secondLabels = new HashMap<>();
    private String defaultLabel;

    private SubtypeAdapterFactory(Class<?> baseType, String typeFieldName) {
        super(baseType, typeFieldName);
    }

    public static <T> SubtypeAdapterFactory<T> of(Class<T> baseType, String typeFieldName) {
        return new SubtypeAdapterFactory<>(baseType, typeFieldName);
    }

    public SubtypeAdapterFactory<T> registerDefault(Class<? extends T> type) {
        defaultLabel = "default:" + type.getName();
        registerSubtype(type, defaultLabel);
        return this;
    }

    /**
     * Objects with this label are told apart by the given field; the builder adds their subtypes.
     */
    public LabelBuilder registerLabelled(String label, String fieldName) {
        secondFields.put(label, fieldName);
        return new LabelBuilder(label);
    }

    @Override
    protected TypeAdapter<?> getAdapterForLabel(String label, Map<String, TypeAdapter<?>> adapters, JsonElement element, Class<?> type) {
        String field = secondFields.get(label);
        if (field != null && element.isJsonObject()) {
            JsonElement second = element.getAsJsonObject().get(field);
            if (second != null && !second.isJsonNull()) {
                TypeAdapter<?> adapter = adapters.get(label + "/" + second.getAsString());
                if (adapter != null) {
                    return adapter;
                }
            }
        }
        TypeAdapter<?> adapter = adapters.get(label);
        return adapter != null || defaultLabel == null ? adapter : adapters.get(defaultLabel);
    }

    @Override
    protected String getLabel(Class<?> type) {
        String label = super.getLabel(type);
        if (label == null) {
            return null;
        }
        if (label.equals(defaultLabel)) {
            return null;
        }
        int slash = label.indexOf('/');
        return slash < 0 ? label : label.substring(0, slash);
    }

    @Override
    protected <R> JsonObject toJsonObject(String label, TypeAdapter<R> adapter, R value) {
        return adapter.toJsonTree(value).getAsJsonObject();
    }

    /**
     * Adds the subtypes of one labelled kind, each under the value of its second field.
     */
    public class LabelBuilder {
        private final String label;

        LabelBuilder(String label) {
            this.label = label;
        }

        @SuppressWarnings("unchecked")
        public LabelBuilder addSubtype(String secondLabel, Class<?> type) {
            registerSubtype((Class<? extends T>) type, label + "/" + secondLabel);
            secondLabels.put(type.getName(), secondLabel);
            return this;
        }

        public SubtypeAdapterFactory<T> finish() {
            return SubtypeAdapterFactory.this;
        }
    }
}
