package com.tortazo.threatmetrix.tmxprofiling;

// Small generator with two words of state; the seed value is the tenth output.
// The step function follows the xoroshiro128+ algorithm.

public class RandomSource {
    public static long state0 = 8666054963489155986L;
    public static long state1 = 7613797366898515635L;
    public static long seedValue = 0x02;
    public static volatile boolean initialized;
    public static Object lock = new Object();

    public static long rotateRight(long x, int k) {
        return (x << k) | (x >> (64 - k));
    }

    public static int getSeedInt() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    // seedValue's starting value is always overwritten before the first return.
                    for (long ii = 0; ii < 10; ++ii) {
                        seedValue = next();
                    }
                    initialized = true;
                }
            }
        }
        // The cast keeps only the low 32 bits of the 64-bit output.
        return (int)seedValue;
    }

    public static long next() {
        // From the xoroshiro128+ algorithm.
        long r_state0 = state0, r_state1 = state1;

        // Output is the sum of the old state words, taken before the state advances. The addition
        // wraps on overflow.
        long result = r_state0 + r_state1;

        r_state1 ^= r_state0;
        state0 = rotateRight(r_state0, 55) ^ r_state1 ^ (r_state1 << 14);
        state1 = rotateRight(r_state1, 36);

        return result;
    }
}
