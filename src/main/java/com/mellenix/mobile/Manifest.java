package com.mellenix.mobile;

/**
 * Final and holding only the empty permission class, so it provides nothing to use or extend.
 */
public final class Manifest {

    /**
     * Declares no permission constants, so none can be referenced from here.
     */
    public static final class permission {
    }
}
