/*
 * Produces pseudo-random numbers from a xorshift-style generator whose 128-bit state is split
 * across stateLo and stateHi. The state is seeded with fixed constants, so every result depends
 * only on how many times nextLong has run. nextInt advances the generator ten times on its first
 * call, under lock, and returns the low 32 bits of the last value. Later nextInt calls return that
 * stored value without advancing. nextLong advances the state once per call.
 */
package com.tortazo.threatmetrix.probe;

public class XorShiftRandom
{
    /**
     * Marked volatile so that the unlocked first test in nextInt sees the true written inside the
     * lock. Together with the second test, this makes the warm-up run once.
     */
    public static volatile boolean seeded;
    public static int factorA;
    public static int modulus;
    public static int counter;
    public static int check;
    public static long randomValue;
    public static Object lock;
    public static long stateLo;
    public static long stateHi;

    static
    {
        stateHi = 1L;
        factorA = 1;
        XorShiftRandom.counter = 71;
        modulus = 2;
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        // State check; with the initial values the condition does not hold.
        int counter = XorShiftRandom.counter;
        if ((factorA + counter) * counter % modulus != check)
        {
            XorShiftRandom.counter = seedFiftyOne();
            check = seedFiftyOne();
        }
        randomValue = 2L;
        lock = new Object();
        // These seeds replace the stateHi of 1 set earlier in the initializer.
        stateLo = 7854502155619021861L;
        stateHi = 43887505123766202L;
    }

    /*
     * @return a random integer.
     */
    public static int nextInt()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        if (!seeded)
        {
            synchronized (lock)
            {
                if (!seeded)
                {
                    // Ten steps move the state away from its seed; only the last result is kept.
                    for (long i = 0; i < 10; i++)
                    {
                        randomValue = nextLong();
                    }
                    seeded = true;
                }
            }
        }

        // The cast keeps the low 32 bits. No new value is drawn after seeding, so later calls
        // return the same number unless randomValue is changed elsewhere.
        return ((int) randomValue);
    }

    /*
     * @return a random long.
     */
    public static long nextLong()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        long s0 = stateLo;
        long s1 = stateHi;
        // The output is the sum of the two old halves, taken before they are mixed; long addition
        // wraps on overflow.
        long result = (s1 + s0);

        stateLo = s1;
        s0 ^= s0 << 23;
        int counter = XorShiftRandom.counter;
        if ((factorA + counter) * counter % modulus != constantZero())
        {
            XorShiftRandom.counter = seedFiftyOne();
            factorA = 62;
        }
        // >> is an arithmetic shift, so the sign bit of each half is copied in from the left.
        stateHi = s0 ^ s1 ^ (s0 >> 18) ^ (s1 >> 5);

        return (result);
    }

    public static int seedFiftyOne()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        return 51;
    }

    public static int constantZero()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        return 0;
    }
}
