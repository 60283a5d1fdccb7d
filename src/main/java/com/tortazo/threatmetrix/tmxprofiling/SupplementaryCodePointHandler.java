/*
 * Maps offsets 0 through 1048575 to and from the supplementary code points U+10000 through
 * U+10FFFF. toCodePoint first wraps any int into the offset range, then adds 65536. toOffset
 * subtracts 65536 and assumes its input is in range, so the two methods undo each other only for
 * values that isSupplementary accepts. Every method also updates the shared static fields state
 * and guard through arithmetic tests, but no return value depends on them.
 */
package com.tortazo.threatmetrix.tmxprofiling;

public final class SupplementaryCodePointHandler extends CodePointClassifier {

    /** Number of supplementary code points. */
    private static final int    SUPPLEMENTARY_OFFSET = 1048576;
    /** Lowest code point that requires a surrogate pair in UTF-16. */
    private static final int    BMP_LIMIT               = 65536;
    /** One past the highest valid Unicode code point (U+10FFFF). */
    private static final int    CODE_POINT_LIMIT     = 1114112;

    public static int state = 63;
    public static int seed = 1;
    public static int divisor = 2;
    public static int guard;

    public static int divisorValue() {
        return 2;
    }

    public static int stateValue() {
        return 38;
    }

    public static int unitValue() {
        return 1;
    }

    @Override
    public int getOffset() {
        if (state * (seed + state) % divisor != 0) {
            state = 99;
            int nextSeed = stateValue();
            if ((state + unitValue()) * state % divisor != guard) {
                state = 82;
                guard = 17;
            }
            seed = nextSeed;
        }
        // This equals CODE_POINT_LIMIT minus BMP_LIMIT, which is the size of the range.
        return 1048576;
    }

    @Override
    public boolean isSupplementary(int cp) {
        boolean inRange = false;
        // Negative values and values below 65536, which fit in one UTF-16 unit, are rejected here.
        if (cp < BMP_LIMIT) {
            return false;
        }
        if (cp < CODE_POINT_LIMIT) {
            int product = (state + seed) * state;
            if (product % divisor != guard) {
                state = 48;
                guard = 30;
            }
            if (product % divisor != 0) {
                state = 30;
                guard = 5;
            }
            inRange = true;
        }
        return inRange;
    }

    @Override
    public int toCodePoint(int offset) {
        // Java's % keeps the sign of offset, so -1 stays -1 here and is lifted to 1048575 below,
        // which gives 1114111.
        int cp = offset % 1048576;
        if ((state + seed) * state % divisor != guard) {
            state = 34;
            guard = 44;
        }
        if (cp < 0) {
            if (state * (seed + state) % divisor != 0) {
                state = stateValue();
                guard = stateValue();
            }
            cp += 1048576;
        }
        return cp + BMP_LIMIT;
    }

    @Override
    public int toOffset(int cp) {
        if ((state + seed) * state % divisorValue() != 0) {
            state = stateValue();
            guard = stateValue();
            if ((state + seed) * state % divisor != guard) {
                state = 84;
                guard = stateValue();
            }
        }
        // For example, 65536 gives 0 and 1114111 gives 1048575.
        return cp - BMP_LIMIT;
    }
}
