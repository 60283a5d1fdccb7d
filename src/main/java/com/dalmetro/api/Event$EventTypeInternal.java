package com.dalmetro.api;

/**
 * Each type carries a fixed int code read through Value(); the codes are not contiguous.
 */
public enum Event$EventTypeInternal {
    /** The generic custom event type */
    Custom(4),
    Foreground(8),
    Background(9),
    Startup(10),
    InAppPurchase(11),
    ID(18),
    ApplicationEnd(13);

    private final int _value;
    Event$EventTypeInternal(int value) {
        this._value = value;
    }
    
    public int Value() { return _value; }
}
