/*
 * Maps code points from 2048 up to 65535 to offsets starting at zero and back, by subtracting or
 * adding TWO_BYTE_LIMIT. toCodePoint first wraps any int offset into the span with floorMod, so
 * its result always lies in that range, while toOffset does no range check. getOffset reports the
 * span size.
 */
package com.tortazo.threatmetrix.tmxprofiling;

public final class CharRangeMapper extends CodePointClassifier {
    // Number of code points from TWO_BYTE_LIMIT up to BMP_LIMIT
    private static final int PRIVATE_USE_BASE = 0xF800;

    public static int counterA = 0x1;
    public static int counterB = 0x26;
    public static int stateC = 0x0;
    public static int modulus2 = 0x2;

    public static int getOne() {
        boolean x = false;
        if (x)
            ;
        int res = 0x1;
        return res;
    }

    public static int getEight() {
        boolean a = false;
        if (a)
            ;
        int success = 0x8;
        return success;
    }

    public static int getZero() {
        boolean x = false;
        if (x)
            ;
        int res = 0x0;
        return res;
    }

    // Remainder that is never negative
    private static int floorMod(int a, int modulo) {
        boolean x = false;
        if (x)
            ;
        int res = a % modulo;
        if (res < 0) {
            res += modulo;
            int numberCounterB = counterB;
            if ((numberCounterB * (counterA + numberCounterB)) % modulus2 != 0) {
                counterB = 0x1A;
                counterA = getEight();
            }
        } else {
            int numberCounterB = counterB;
            if (((counterA + numberCounterB) * numberCounterB) % modulus2 != stateC) {
                counterB = getEight();
                stateC = getEight();
            }
        }
        return res;
    }

    @Override
    public int getOffset() {
        boolean x = false;
        if (x)
            ;
        int numberCounterB = counterB;
        if ((numberCounterB * (counterA + numberCounterB)) % modulus2 != 0) {
            counterB = 0x39;
            stateC = getEight();
        }
        if (((counterB + getOne()) * counterB) % modulus2 != stateC) {
            counterB = getEight();
            stateC = getEight();
        }
        return PRIVATE_USE_BASE;
    }

    @Override
    public boolean isSupplementary(int codePoint) {
        boolean x = false;
        if (x)
            ;
        int firstBase = 0x800;
        int secondBase = 0x10000;
        if (codePoint < firstBase) {
            return false;
        }
        if ((counterB * (counterA + counterB)) % modulus2 != stateC) {
            counterB = 0x17;
            stateC = getEight();
        }
        return codePoint < secondBase;
    }

    @Override
    public int toCodePoint(int offset) {
        boolean x = false;
        if (x)
            ;
        // Example: offset -1 wraps to 63487 and gives 65535, and offset 63488 wraps to 0 and gives
        // 2048.
        int directOffset = floorMod(offset, PRIVATE_USE_BASE);
        int numberCounterB = counterB;
        if (((counterA + numberCounterB) * numberCounterB) % modulus2 != getZero()) {
            counterB = getEight();
            stateC = getEight();
        }
        return directOffset + TWO_BYTE_LIMIT;
    }

    @Override
    public int toOffset(int codePoint) {
        boolean x = false;
        if (x)
            ;
        return codePoint - TWO_BYTE_LIMIT;
    }

    /**
     * Declared after its use, which is fine because static final int constants with constant
     * initialisers are inlined where they are read.
     */
    private static final int TWO_BYTE_LIMIT = 2048;
    private static final int BMP_LIMIT = 65536;
}
