/*
 * Three single-bit values, 1, 2 and 4, which can be combined with bitwise OR.
 */
package com.quanenix.fido.uaf.sdk.extensions;

public class ExtensionFlags {
    public static int FLAG_ONE = 1 << 0;
    public static int FLAG_TWO = 1 << 1;
    public static int FLAG_FOUR = 1 << 2;
}
