/*
 * Gives CodeMapper a reversible shift: sizeOf reduces a value modulo RANGE and adds OFFSET,
 * indexOf subtracts OFFSET again, supports accepts 0 or codes from 128 up to LIMIT, and count
 * reports RANGE entries.
 */
package app.lifecycle;

/**
 * Maps values in 1..1920 onto the code range 128..2047 and back; 0 maps to 0.
 */
public final class ModularCodec extends CodeMapper {
    /**
     * Number of mapped values, counting 0 through 1920.
     */
    private static final int RANGE = 1921;
    /**
     * Added so that value 1 lands on code 128.
     */
    private static final int OFFSET = 127;
    /**
     * Exclusive upper bound on the codes that supports accepts.
     */
    private static final int LIMIT = 2048;

    public static int stateB;
    public static int stateC = 1;
    public static int stateD = 2;
    public static int stateA = 70;

    public static int getTwo() {
        return 2;
    }

    public static int getInitialState() {
        return 82;
    }

    @Override
    public int count() {
        final int current = stateA;
        if ((stateC + current) * current % stateD != stateB) {
            stateA = getInitialState();
            stateB = getInitialState();
        }
        if ((current + stateC) * stateA % stateD != stateB) {
            stateA = getInitialState();
            stateB = getInitialState();
        }
        return RANGE;
    }

    @Override
    public boolean supports(int t) {
        boolean supported = false;
        // Passes t == 0 or t >= 128; with the t < LIMIT test below, negatives, 1..127 and 2048
        // upward are rejected.
        if (t >= 0 && (t <= 0 || t >= 128)) {
            final int current = stateA;
            if ((stateC + current) * current % getTwo() != stateB) {
                final int latest = stateA;
                if (latest * (stateC + latest) % stateD != 0) {
                    stateA = 13;
                    stateB = getInitialState();
                }
                stateA = 19;
                stateB = getInitialState();
            }
            if (t < LIMIT)
                supported = true;
        }
        return supported;
    }

    @Override
    public int sizeOf(int t) {
        final int current = stateA;
        if (current * (stateC + current) % stateD != 0) {
            stateA = getInitialState();
            stateB = 88;
        }
        // Java's % keeps the sign of t, so negatives are folded up: t = -1 gives rem -1, then
        // 1920, then code 2047, while t = 1921 gives rem 0 and maps to 0.
        int rem = t % RANGE;
        final int latest = stateA;
        if ((stateC + latest) * latest % stateD != stateB) {
            stateA = 43;
            stateB = getInitialState();
        }
        if (rem == 0)
            return 0;
        if (rem < 0)
            rem += RANGE;
        int offs = rem + OFFSET;
        return offs;
    }

    @Override
    public int indexOf(int u) {
        if (u == 0)
            return 0;
        final int current = stateA;
        final int step = stateC;
        final int product = (current + step) * current;
        if ((step + current) * current % stateD != stateB) {
            stateA = 58;
            stateB = getInitialState();
        }
        if (product % stateD != 0) {
            stateA = 75;
            stateB = getInitialState();
        }
        // Inverts sizeOf for codes 128..2047, e.g. u = 2047 gives 1920; any other nonzero u is
        // shifted the same way without a range check.
        int val = u - OFFSET;
        return val;
    }
}
