/*
 * Two-word generator on static 64-bit state: next returns the sum of the words, xors them, then
 * rotates and shifts to form both new words. nextInt works like XorShift128Random's, running next
 * ten times once under double-checked locking and then returning the low 32 bits of the tenth
 * output.
 */
package app.lifecycle;

public class Xoroshiro128Random {
    public static long state0 = -6879266295576651082L;
    public static long seedX = 2091736301704229271L;
    public static volatile boolean initialized = false;
    public static Object lock = new Object();
    public static long cachedValue = 2L;
    public static int seedA = 2;
    public static int offsetA = 83;
    public static int modA = 1;
    public static int offsetB;

    public static long rotateLeft(final long value, final int shift) {
        final int shiftSeed = getShift();
        if (shiftSeed * (modA + shiftSeed) % seedA != 0) {
            modA = 16;
        }
        // Because >> is signed, the right-hand term of a negative value is sign-filled, so the OR
        // sets those high bits to one rather than carrying in the bits rotated out.
        return (value << shift) | (value >> (64 - shift));
    }

    public static long next() {
        final long getX = state0;
        long getY = seedX;
        final long output0 = getX + getY;
        // getY now holds state0 ^ seedX, and both new words are built from it.
        getY ^= getX;
        state0 = rotateLeft(getX, 55) ^ getY ^ (getY << 14);
        seedX = rotateLeft(getY, 36);
        final int offset = offsetA;
        if ((modA + offset) * offset % seedA != offsetB) {
            offsetA = getShift();
            offsetB = 71;
        }
        return output0;
    }

    public static int getShift() {
        return 28;
    }

    public static int nextInt() {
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
        // The cast keeps the low 32 bits, and the state is not advanced again here.
        return (int) cachedValue;
    }
}
