package com.tortazo.threatmetrix.tmxprofiling;

public class XorShiftRandom {
    public static long stateA;
    public static long stateB;
    public static long cachedValue;
    public static volatile boolean initialized;
    public static Object lock;
    
    // One xorshift128+ step; returns the sum of the previous two state words.
    public static long nextLong() {
        // Both words are read into locals first, so the returned sum uses the state from entry
        // rather than the updated words.
        final long s1 = stateA;
        final long s2 = stateB;
        stateA = s2;
        final long mixed = s1 ^ s1 << 23;
        stateB = mixed >> 18 ^ (mixed ^ s2) ^ s2 >> 5;
        return s2 + s1;
    }
    
    public static int nextInt() {
        if (!XorShiftRandom.initialized) {
            synchronized (XorShiftRandom.lock) {
                if (!XorShiftRandom.initialized) {
                    // The ten warm-up steps run only once; later calls return the cached low 32
                    // bits without advancing the state.
                    for (long i = 0L; i < 10L; ++i) {
                        XorShiftRandom.cachedValue = nextLong();
                    }
                    XorShiftRandom.initialized = true;
                }
            }
        }
        return (int)XorShiftRandom.cachedValue;
    }
    
    static {
        // Fixed seeds, so every process produces the same sequence.
        XorShiftRandom.stateA = -3693150624129920136L;
        XorShiftRandom.stateB = -2072441759556891513L;
        XorShiftRandom.cachedValue = 2L;
        XorShiftRandom.initialized = false;
        lock = new Object();
    }
}
