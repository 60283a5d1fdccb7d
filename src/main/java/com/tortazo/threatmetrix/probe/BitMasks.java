/*
 * Holds shared long bit-mask constants, each a single bit or a union of single bits at positions
 * 33 to 56, in a class that cannot be instantiated.
 */
package com.tortazo.threatmetrix.probe;

public final class BitMasks {

    public static final long BIT_33 = 1L << 33;
    public static final long BIT_34 = 1L << 34;
    public static final long BIT_35 = 1L << 35;
    public static final long BIT_36 = 1L << 36;
    public static final long BIT_37 = 1L << 37;
    public static final long BIT_38 = 1L << 38;
    public static final long BIT_39 = 1L << 39;
    public static final long BIT_40 = 1L << 40;
    public static final long BIT_41 = 1L << 41;
    public static final long BIT_42 = 1L << 42;
    public static final long BIT_43 = 1L << 43;
    public static final long BIT_48 = 1L << 48;
    public static final long BIT_56 = 1L << 56;

    /**
     * Equals BIT_33 | BIT_34 | BIT_35, the three bits 33 through 35.
     */
    public static final long SEVEN_SHIFT_33 = 7L << 33;

    /**
     * Sets bit 56 plus the contiguous run of bits 36 to 41, that is 0x3FL << 36 combined with 1L
     * << 56.
     */
    public static final long SPREAD_MASK_A = BIT_56 | BIT_41 | BIT_40 | BIT_39
                                           | BIT_38 | BIT_37 | BIT_36;

    private BitMasks() {
        // static utility constants
    }

}
