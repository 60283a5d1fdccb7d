// Stand-in for React Native: a JavaScript array held in a Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    void add(Object value) { values.add(value); }

    public int size() { return values.size(); }

    public boolean isNull(int index) { return values.get(index) == null; }

    public boolean getBoolean(int index) { return (Boolean) values.get(index); }

    public double getDouble(int index) { return ((Number) values.get(index)).doubleValue(); }

    public int getInt(int index) { return ((Number) values.get(index)).intValue(); }

    public String getString(int index) { return (String) values.get(index); }

    public ReadableArray getArray(int index) { return (ReadableArray) values.get(index); }

    public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }

    public ReadableType getType(int index) { return ReadableType.of(values.get(index)); }

    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            if (value instanceof ReadableMap) value = ((ReadableMap) value).toHashMap();
            if (value instanceof ReadableArray) value = ((ReadableArray) value).toArrayList();
            list.add(value);
        }
        return list;
    }

    public void pushNull() { values.add(null); }

    public void pushBoolean(boolean value) { values.add(value); }

    public void pushDouble(double value) { values.add(value); }

    public void pushInt(int value) { values.add((double) value); }

    public void pushString(String value) { values.add(value); }

    public void pushArray(ReadableArray value) { values.add(value); }

    public void pushMap(ReadableMap value) { values.add(value); }

    @Override
    public String toString() { return values.toString(); }
}
