package com.mellenix.mobile;

/**
 * Declares no permission constants, so none can be referenced from here.
 */
public final class Manifest$permission {
}
