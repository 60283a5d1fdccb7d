package com.dalmetro.api;

/**
 * An identifier of the user or device (a key and its value) that the tracking library sends with
 * its startup call, or as an ID event once started. A hashed one is sent only as digests.
 */
public class ID implements Cloneable {
    private final String key;
    private final String value;
    private final boolean hashed;

    ID(String key, String value, boolean hashed) {
        this.key = key;
        this.value = value;
        this.hashed = hashed;
    }

    public static ID create(String key, String value) {
        return new ID(key, value, false);
    }

    /** create, as the app calls it. */
    public static ID a(String key, String value) {
        return create(key, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isHashed() {
        return hashed;
    }

    /** An ID needs a key. */
    public boolean isValid() {
        return key != null && !key.isEmpty();
    }

    /** As an event, the key is the title and the value the message. */
    public String getTitle() {
        return key;
    }

    public String getMessage() {
        return value;
    }

    @Override
    public Object clone() {
        return new ID(key, value, hashed);
    }
}
