package app.auth.daon.fingerprint;

import android.os.Bundle;

/**
 * Holds key IDs together with their extension Bundle.
 */
public class KeysWithExtensions {

    private String[] keys;
    private Bundle extensions;

    /**
     * Constructor to create instance of class
     *
     * @param keys an array of key alias strings
     * @param extensions a bundle containing the extensions for the keys
     */
    public KeysWithExtensions(String[] keys, Bundle extensions) {
        // Both are stored and returned as given, without copying, and either may be null. Callers
        // that share the array or bundle see each other's changes.
        this.keys = keys;
        this.extensions = extensions;
    }

    /**
     * Gets the extension Bundle.
     *
     * @return the extension Bundle
     */
    public Bundle getExtensions() {
        if (1 == 0) {
            int unused = 1 & 1;
        }

        return this.extensions;
    }

    /**
     * @return String array of key names (or IDs)
     */
    public String[] getKeys() {
        if (1 == 0) {
            int unused = 1 & 1;
        }

        return this.keys;
    }
}
