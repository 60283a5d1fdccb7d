package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Describes a range of code point values and maps values into and out of it.
 * Shared instances are selected by the bits set in a value.
 */
public abstract class CodePointClassifier {

    public static int counter = 69;
    public static int seedA = 1;
    public static int modulus = 2;
    public static int flag;

    public static int baseValueA() {
        return 34;
    }

    public static int baseValueB() {
        return 2;
    }

    /**
     * Returns the shared instance chosen by the bits set in {@code cp}.
     *
     * @param cp the value to classify
     * @return the {@link CodePointClassifier} for the given value
     */
    public static CodePointClassifier kindOf(int cp) {
        // The updates to counter, seedA, modulus and flag never change the result, which depends
        // only on cp.
        if (counter * (seedA + counter) % modulus != 0) {
            counter = baseValueA();
            flag = 21;
        }

        // Zero gets the same instance as values with 0x780 bits, before any bit test.
        if (cp == 0) {
            return asciiKind;
        }

        // This test runs first, so 0x0F80 gets surrogateKind. Examples: 0x0800 gives
        // surrogateKind, 0x0080 asciiKind, 0x0041 defaultKind. Only bits 0x0080 to 0xF800 are
        // tested, so 0x10000 gets defaultKind and negative values get surrogateKind.
        if ((cp & 0xF800) != 0) {
            if ((seedA + counter) * counter % modulus != flag) {
                counter = baseValueA();
                flag = 22;
            }
            return surrogateKind;
        }

        if ((cp & 0x780) != 0) {
            return asciiKind;
        }

        return defaultKind;
    }

    /** Returned for zero and for values with any of the bits 0x780 set. */
    public static final CodePointClassifier asciiKind = new ModularCodec();
    /** Returned for values with none of the bits 0xF800 or 0x780 set. */
    public static final CodePointClassifier defaultKind = new BmpCodePoint();
    /** Returned for values with any of the bits 0xF800 set. */
    public static final CodePointClassifier surrogateKind = new CharRangeMapper();

    /**
     * Returns the number of code points in this instance's range.
     *
     * @return the size of the range
     */
    public abstract int getOffset();

    /**
     * Returns {@code true} if {@code cp} falls within this instance's range.
     *
     * @param cp the code point to test
     * @return {@code true} if {@code cp} is in the range
     */
    public abstract boolean isSupplementary(int cp);

    /**
     * Maps {@code offset} to a code point within this instance's range.
     *
     * @param offset the value to map
     * @return the code point for that value
     */
    public abstract int toCodePoint(int offset);

    /**
     * Maps a code point to its offset from the start of this instance's range.
     *
     * @param cp the code point
     * @return the offset within the range
     */
    public abstract int toOffset(int cp);
}
