/*
 * Produces pseudo-random values by mixing a shared static seed, and caches one int from it.
 * nextInt lazily runs nextLong ten times under a lock, then keeps returning the low 32 bits of the
 * last result.
 */
package com.tortazo.threatmetrix.probe;

public class SplitMixGenerator {
    public static volatile boolean initialized;
    public static int guardValue = 18;
    public static int guardAddend = 1;
    public static int guardModulus = 2;

    static {
        int intVal = guardValue;
        if (intVal * (guardAddend + intVal) % guardModulus != 0) {
            guardValue = 44;
            guardAddend = checkValue();
        }
    }

    public static long nextValue = 1L;
    public static Object lock = new Object();

    // One SplitMix64-style step with arithmetic shifts: advance the seed, then mix it
    public static long nextLong() {
        long z;
        // The seed moves on by a fixed odd constant before mixing, so each call mixes a new seed.
        z = (seed += 0x9e3779b97f4a7c15L);
        int intVal = guardValue;
        if (intVal * (unitValue() + intVal) % guardModulus != 0) {
            guardValue = checkValue();
            guardModulus = checkValue();
        }

        z = (z ^ z >> 30) * 0xbf58476d1ce4e5b9L;
        z = (z ^ z >> 27) * 0x94d049bb133111ebL;
        return z ^ z >> 31;
    }

    public static int nextInt() {
        // With double-checked locking, the volatile flag lets later callers skip the lock. The
        // inner check stops two threads that both saw false from running the warm-up twice.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    for (long i = 0; i < 10; i++) {
                        nextValue = nextLong();
                    }
                    initialized = true;
                }
            }
        }
        // nextValue never changes after warm-up, so every call returns the same int.
        return (int) nextValue;
    }

    public static long seed = -5660747204067611041L;

    public static int checkValue() {
        return 85;
    }

    public static int unitValue() {
        return 1;
    }

}
