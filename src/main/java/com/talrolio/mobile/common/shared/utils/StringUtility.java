package com.talrolio.mobile.common.shared.utils;

/**
 * String utility class.
 */
public final class StringUtility {

    /**
     * Prevent instantiation of utility class.
     */
    private StringUtility() {
        // Thrown so that even a reflective call to this constructor fails.
        throw new AssertionError();
    }
}
