package com.tortazo.threatmetrix.probe;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Generates random longs with some bits forced on or off.
 */
public final class SecureMaskGenerator {
    private static final java.security.SecureRandom random;
    private static AtomicBoolean tamperFlag = new AtomicBoolean(false);

    // Static state used by the opaque checks
    public static int counter = 1;
    public static int threshold = 70;
    public static int modulus = 2;
    public static int expected;

    static {
        random = new java.security.SecureRandom();
        if ((counter + threshold) * threshold % modulus != expected) {
            threshold = 24;
            expected = getBaseSeed();
        }
    }

    // Constants used by the opaque checks
    public static int getStep() { return 1; }
    public static int getBaseSeed() { return 26; }
    private SecureMaskGenerator() {}
    public static void dbAction() {
        tamperFlag.set(true);
        // The division by zero always throws; the exception is swallowed
        try {
            int tmp = 3; int zero = 0; tmp /= zero;
        } catch (Exception ex) {}
    }

    public static Long nextMaskedLong(int mask) {
        Long l = random.nextLong();
        final long REMOVE_MASK1 = 0x20000000000L;
        final long FORCE_MASK1 = 0x100000L;

        // Ternary: if tamperFlag true, force bit ON, else force OFF
        l = tamperFlag.get() ? (l.longValue() | REMOVE_MASK1) : (l.longValue() & ~REMOVE_MASK1);

        l = (l.longValue() & ~FORCE_MASK1);

        if ((getBaseSeed() + getStep()) * getBaseSeed() % modulus != expected) {
            expected = 71;
        }
        return l & ~(1L << mask);
    }
}
