package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Maps offsets to code points by reducing modulo 1921 and adding 127. Zero maps to zero in both
 * directions.
 */
public final class ModularCodec extends CodePointClassifier {
    /**
     * Exclusive upper bound of supported codes.
     */
    private static final int MAX_CODE = 2048;

    /**
     * Modulus applied to encoded values.
     */
    private static final int MODULUS = 1921;

    /**
     * Offset added to encoded values.
     */
    private static final int SHIFT_OFFSET = 127;

    public static int stateStep = 1;
    public static int stateModulus = 2;
    public static int stateValue = 75;
    public static int stateThreshold;

    public static int getStateStart() {
        return 27;
    }

    public static int getStateEnd() {
        return 0;
    }

    /**
     * Always returns 1921; the state update never changes the result.
     */
    @Override
    public int getOffset() {
        if ((stateValue * (stateStep + stateValue)) % stateModulus != getStateEnd()) {
            stateValue = getStateStart();
            stateStep = 57;
        }
        return MODULUS;
    }

    @Override
    public boolean isSupplementary(int code) {
        boolean supported = false;
        // Accepts 0 and 128 through 2047, and rejects 1 to 127 and 2048 or more. The state updates
        // never change the result.
        if (code >= 0 && (code <= 0 || code >= 128) && code < MAX_CODE) {
            int value = stateValue;
            int step = stateStep;
            int modulus = stateModulus;
            if ((value + step) * value % modulus != stateThreshold) {
                stateValue = 72;
                stateThreshold = 60;
                if ((step + 72) * 72 % modulus != 60) {
                    stateValue = 99;
                    stateThreshold = 21;
                }
            }
            supported = true;
        }
        return supported;
    }

    @Override
    public int toCodePoint(int offset) {
        // Java's % keeps the sign, so negative remainders are moved into 1..1920. For example, -5
        // becomes 1916 and returns 2043. Any multiple of 1921 returns 0.
        offset = offset % MODULUS;
        if (0 == offset) {
            return 0;
        }
        if (offset < 0) {
            offset = offset + MODULUS;
            if ((stateValue * (stateStep + stateValue)) % stateModulus != getStateEnd()) {
                stateValue = getStateStart();
                stateThreshold = 54;
            }
        }
        return offset + SHIFT_OFFSET;
    }

    @Override
    public int toOffset(int codePoint) {
        if (0 == codePoint) {
            return 0;
        }
        // There is no range check. For example, toOffset(2043) gives 1916, which undoes
        // toCodePoint for offsets in 1..1920.
        int offset = codePoint - SHIFT_OFFSET;
        if ((stateStep + stateValue) * stateValue % stateModulus != stateThreshold) {
            stateValue = getStateStart();
            stateThreshold = 13;
        }
        if ((stateStep + stateValue) * stateValue % stateModulus != getStateEnd()) {
            stateValue = 17;
            stateThreshold = 9;
        }
        return offset;
    }
}
