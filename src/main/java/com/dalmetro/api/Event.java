/*
 * Holds an event as a concurrent string map plus a type code. Title, message and price sit under
 * fixed keys, and the price is stored as text and parsed back when read. Instances come from
 * create (or its alias a) or from subclasses, which choose the type through setType. clone gives
 * the copy its own map but keeps the same UUID and type.
 */
package com.dalmetro.api;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class Event implements Cloneable {

    private static RFLog log = new RFLog(Event.class);

    /**
     * Random for each instance; clone copies it, so a clone and its source share one UUID.
     */
    protected UUID uuid = UUID.randomUUID();
    public UUID getUuid() { return uuid; }

    /** Specify which type of a predefined event this is, or Custom - always the base type */
    protected Event.EventTypeInternal type = Event.EventTypeInternal.Custom;

    protected final String titleKey = "event_title";
    protected final String messageKey = "event_message";
    protected final String priceKey = "event_price";


    /**
     * Generic dictionary of values but we have specific standards for common properties:
     *  "event_title", "event_message", "event_price"
     * */
    protected ConcurrentMap<String, String> params;

    protected Event() {
        params = new ConcurrentHashMap<String, String>();
    }

    /**
     * Creates a custom type event - this is the base Event class.
     */
    public static Event create(String title, String message, double price) {
        Event e = new Event();
        e.type = Event.EventTypeInternal.Custom;
        // The setters run in order and skip null values, so a null title or message is simply
        // absent from the map.
        e.setTitle(title).setMessage(message).setPrice(price);
        return e;
    }

    /** create, as the app calls it. */
    public static Event a(String title, String message, double price) {
        return create(title, message, price);
    }

    @Override
    public Object clone() {
        Event clone;
        try {
            // super.clone copies fields shallowly, so the next line gives the clone its own map;
            // without it, a put on either event would change both.
            clone = (Event) super.clone();
            clone.params = new ConcurrentHashMap<String, String>(this.params);
            clone.type = this.type;
            clone.uuid = this.uuid;
        } catch (CloneNotSupportedException e) {
            log.error("clone", "could not clone", e);
            clone = null;
        }
        return clone;
    }

    protected String get(String key) {
        return params.get(key);
    }

    public String getTitle() { return get(titleKey); }
    public String getMessage() { return get(messageKey); }
    /**
     * Returns null when the price is absent, empty or unparseable; e.g. "2.5" gives 2.5, while
     * "abc" logs an error and gives null.
     */
    public Double getPrice() {
        Double price = null;
        String val = get(priceKey);
        if(val != null && !val.isEmpty()) {
            try {
                price = Double.parseDouble(val);
            } catch (Exception e) {
                log.error("getPrice", "could not parse price", e);
            }
        }
        return price;
    }


    public Event setTitle(String title) { put(titleKey, title); return this; }
    public Event setMessage(String message) { put(messageKey, message); return this; }
    /**
     * Stores the text form, e.g. 3.0 is kept as "3.0".
     */
    public Event setPrice(double price) { put(priceKey, String.valueOf(price)); return this; }


    protected Event setType(Event.EventTypeInternal type) {
        this.type = type;
        return this;
    }

    protected void put(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so nulls are dropped here and any
        // earlier value for the key stays.
        if(key == null || value == null) return;
        params.put(key, value);
    }


    /** Returns true if the event title is not null/empty. */
    public boolean hasTitle() {
        String title = getTitle();
        return title != null && !title.isEmpty();
    }


    int getTypeValue() {
        return this.type.Value();
    }

    /**
     * Each type carries a fixed int code that Value returns; the codes are not consecutive, e.g.
     * Custom is 4 and ID is 18.
     */
    public enum EventTypeInternal {
        /** The generic custom event type */
        Custom(4),
        Foreground(8),
        Background(9),
        Startup(10),
        InAppPurchase(11),
        ID(18),
        ApplicationEnd(13);

        private final int _value;
        EventTypeInternal(int value) {
            this._value = value;
        }
    
        public int Value() { return _value; }
    }
}
