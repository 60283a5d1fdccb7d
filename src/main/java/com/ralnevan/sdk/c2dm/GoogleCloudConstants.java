package com.ralnevan.sdk.c2dm;

/**
 * Declares no constants of its own; ErrorCode, Extra and Intent are nested types.
 */
public interface GoogleCloudConstants {

    /**
     * Declares no members, so no constants can be read through it.
     */
    public interface ErrorCode {
    }

    /**
     * Declares no members, so no constants can be read through it.
     */
    public interface Extra {
    }

    /**
     * Declares no members, so no constants can be read through it.
     */
    public interface Intent {
    }
}
