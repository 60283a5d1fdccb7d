/*
 * Two-word generator on static 64-bit state: next returns the sum of the words, then moves the
 * second word into the first and builds a new second word from shifts and xors. nextInt advances
 * the shared state ten times, once, under double-checked locking, and then returns the low 32 bits
 * of the last output.
 */
package app.lifecycle;

public class XorShift128Random {
    public static long state0 = -6426839890774234210L;
    public static long state1 = 1180392604716676981L;
    public static volatile boolean initialized = false;
    public static Object lock = new Object();
    public static long cachedValue = 2L;
    public static int modA = 1;
    public static int seedB = 26;
    public static int divisorA = 2;
    public static int modB = 0;

    public static int getZero() {
        return 0;
    }

    public static long next() {
        final long value = state0;
        final long y = state1;
        // The output is formed before the state moves, so it depends only on the words as they
        // stood on entry.
        final long result = y + value;
        state0 = y;
        final long mixed = value ^ (value << 23);
        // >> is the signed shift, so copies of the sign bit fill in from the left.
        final long shifted = (mixed >> 18) ^ (mixed ^ y);
        final long tail = y >> 5;
        final int seed = seedB;
        if ((modA + seed) * seed % divisorA != modB) {
            seedB = getSeed();
            modB = getSeed();
        }
        state1 = shifted ^ tail;
        return result;
    }

    public static int getSeed() {
        return 51;
    }

    public static int nextInt() {
        // initialized is volatile, so a thread that reads true also sees the cachedValue written
        // before it was set.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    for (long i = 0; i < 10; i++) {
                        cachedValue = next();
                    }
                    initialized = true;
                }
            }
        }
        // The cast keeps the low 32 bits, and the generator is not advanced again here.
        return (int) cachedValue;
    }
}
