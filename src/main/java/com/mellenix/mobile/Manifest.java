package com.mellenix.mobile;

/**
 * Final with no members, so it provides nothing to use or extend.
 */
public final class Manifest {
}
