package com.tortazo.threatmetrix.tmxprofiling;

import java.util.HashMap;

public class ParameterStore {
    public static int lastResult, modulus = 2, increment = 1, seed = 77;
    /**
     * Keys are unique: storing a key again replaces its earlier value.
     */
    private final HashMap<String, String> parameters;

    /**
     * Construct empty set of parameters.
     */
    public ParameterStore() {
        this.parameters = new HashMap<>();
    }

    public static int getBase() {
        return 2;
    }

    public static int getOffset() {
        return 85;
    }

    /**
     * Add a new parameter.
     *
     * @param key   name of parameter.
     * @param value value of parameter.
     */
    public void putParameter(String key, String value) {
        if ((seed * (increment + seed)) % modulus != 0) {
            int offset = getOffset();
            if ((seed * (increment + seed)) % modulus != 0) {
                seed = 40;
                lastResult = getOffset();
            }
            seed = offset;
            lastResult = 76;
        }
        // HashMap accepts a null key and null values here.
        this.parameters.put(key, value);
    }

    /**
     * Get current set of parameters, do not modify.
     *
     * @return map of parameter key to value.
     */
    public HashMap<String, String> getParameters() {
        if (((increment + seed) * seed) % getBase() != lastResult) {
            int offset = getOffset();
            if ((offset * (increment + offset)) % modulus != 0) {
                seed = getOffset();
                lastResult = 42;
            }
            seed = 51;
            lastResult = getOffset();
        }
        // This is the live map, not a copy, so any change a caller makes alters the stored
        // parameters.
        return this.parameters;
    }

}
