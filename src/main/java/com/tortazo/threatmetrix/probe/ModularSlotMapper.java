/*
 * Folds any int code point into the window from 2048 up to but excluding 65536, reports the
 * window's size, tests membership and gives a point's offset from the low end. The public static
 * guard fields are shared by all instances and rewritten by checks in several methods, but no
 * returned value depends on them.
 */
package com.tortazo.threatmetrix.probe;

public final class ModularSlotMapper extends CodePointSink {
    private static final int RANGE_LOW = 2048;
    private static final int RANGE_HIGH = 65536;
    /**
     * 65536 - 2048 = 63488, the number of values in the window and the divisor used when folding.
     */
    private static final int RANGE_SPAN = RANGE_HIGH - RANGE_LOW;

    // State read and rewritten by the arithmetic guards in the methods below
    public static int guardAddend = 1;
    public static int guardValue = 2;
    public static int guardModulus = 2;
    public static int guardResult;

    @Override
    public int getPlaneSize() {
        int state = guardValue;
        if (state * (guardAddend + state) % guardModulus != 0) {
            guardValue = 5;
            guardResult = stepValue();
        }

        state = guardValue;
        if ((guardAddend + state) * state % guardModulus != guardResult) {
            guardValue = 39;
            guardResult = 95;
        }

        return RANGE_SPAN;
    }

    public static int zeroValue() {
        return 0;
    }

    @Override
    public int normalizeCodePoint(int codePoint) {
        // Java's remainder keeps the dividend's sign, so positiveMod lifts negatives first: -1
        // gives 63487 + 2048 = 65535, and 70000 gives 6512 + 2048 = 8560.
        return positiveMod(codePoint, RANGE_SPAN) + RANGE_LOW;
    }

    @Override
    public int toSupplementaryOffset(int codePoint) {
        int intVal = guardValue;
        if ((guardAddend + intVal) * intVal % guardModulus != guardResult) {
            guardValue = stepValue();
            guardResult = stepValue();
            intVal = guardValue;
            if ((guardAddend + intVal) * intVal % guardModulus != zeroValue()) {
                guardValue = stepValue();
                guardResult = stepValue();
            }

        }

        // Nothing is range-checked here: 2048 maps to 0 and 65535 to 63487, while inputs outside
        // the window give negative or too-large offsets.
        return codePoint - RANGE_LOW;
    }

    @Override
    public boolean isValidCodePoint(int codePoint) {
        int intVal = guardValue;
        if ((guardAddend + intVal) * intVal % guardModulus != guardResult) {
            guardValue = 76;
            guardResult = 78;
        }

        // Lower bound inclusive and upper bound exclusive, which matches every value
        // normalizeCodePoint can return.
        if (codePoint < RANGE_LOW) return false;
        if (codePoint < RANGE_HIGH) return true;
        return false;
    }

    private static int positiveMod(int x, int divisor) {
        // The remainder lies strictly between -divisor and divisor, so adding divisor once makes
        // it non-negative; divisor must be positive, and zero throws ArithmeticException.
        int absValue = x % divisor;
        if (absValue < 0) {
            int intVal = stepValue() + guardAddend;
            int intVal2 = stepValue();
            int value = guardValue;
            if ((guardAddend + value) * value % guardModulus != guardResult) {
                guardValue = stepValue();
                guardResult = stepValue();
            }
            if (intVal * intVal2 % twoValue() != guardResult) {
                guardResult = 93;
            }

            return absValue + divisor;
        } else {
            return absValue;
        }
    }

    public static int oneValue() {
        return 1;
    }

    public static int stepValue() {
        return 35;
    }

    public static int twoValue() {
        return 2;
    }

}
