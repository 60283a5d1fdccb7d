/*
 * Interface that maps a string key to a string value.
 */
package com.quanenix.fido.uaf.sdk.extensions;

public interface StringLookup {
    public String lookup(String key);
}
