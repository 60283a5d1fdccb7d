/*
 * Answers the four CodePointSink queries for the supplementary range of Unicode, which runs from
 * code point 0x10000 up to but not including 0x110000. isValidCodePoint tests that range.
 * toSupplementaryOffset shifts a code point down to a zero-based offset, and normalizeCodePoint
 * wraps any int back into the range. Each method also runs a check over the shared public static
 * fields state, stateA, stateB and lastValue, but every return value depends only on the argument
 * and the constants.
 */
package com.tortazo.threatmetrix.probe;

public final class CodePointChecker extends CodePointSink
{
    /*
     * Constants.
     */
    private static final int MAX_CODE_POINT = 0x110000;
    /**
     * Lowest supplementary code point. toSupplementaryOffset subtracts it and normalizeCodePoint
     * adds it back.
     */
    private static final int MIN_CODE_POINT = 0x10000;
    /**
     * Equals MAX_CODE_POINT minus MIN_CODE_POINT, the number of supplementary code points, and
     * serves as the modulus in normalizeCodePoint.
     */
    private static final int SUPPLEMENTARY_PLANE_SIZE = 0x100000;

    /**
     * These are read by the checks in all four methods. With these starting values, (3 + 1) * 3 %
     * 2 is 0, which equals lastValue's default of 0.
     */
    public static int stateA = 1;
    public static int state = 3;
    public static int lastValue;
    public static int stateB = 2;

    public static int seedValue()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        return 42;
    }

    public static int constantTwo2()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        return 2;
    }

    @Override
    public boolean isValidCodePoint(int codePoint)
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        // State check; with the initial values the condition does not hold.
        int state = CodePointChecker.state;
        int stateA = CodePointChecker.stateA;
        int stateB = CodePointChecker.stateB;
        int mixed = (state + stateA) * state % stateB;
        int lastValue = CodePointChecker.lastValue;
        if (mixed != lastValue)
        {
            // Reached only when the outer test fails. Any values it writes are then replaced by
            // the two assignments after it.
            if (state * (stateA + state) % stateB != 0)
            {
                CodePointChecker.state = 6;
                CodePointChecker.lastValue = seedValue();
            }
            CodePointChecker.state = 52;
            CodePointChecker.lastValue = 1;
        }

        // The lower bound is inclusive and the upper bound exclusive, so 0x10000 and 0x10FFFF pass
        // while 0xFFFF and 0x110000 fail.
        return ((codePoint >= MIN_CODE_POINT) && (codePoint < MAX_CODE_POINT));
    }

    @Override
    public int getPlaneSize()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        int state = CodePointChecker.state;
        int stateA = CodePointChecker.stateA;
        int stateB = CodePointChecker.stateB;
        int mixed = (state + stateA) * state % stateB;
        // With the starting values, 3 * (1 + 3) % 2 is 0 and mixed is 0, so neither branch runs.
        if (state * (stateA + state) % stateB != 0)
        {
            CodePointChecker.state = 32;
            lastValue = 50;
        }
        if (mixed != lastValue)
        {
            CodePointChecker.state = 45;
            lastValue = seedValue();
        }

        return SUPPLEMENTARY_PLANE_SIZE;
    }

    @Override
    public int toSupplementaryOffset(int codePoint)
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        int state = CodePointChecker.state;
        if ((stateA + state) * state % stateB != lastValue)
        {
            CodePointChecker.state = 10;
            lastValue = seedValue();
        }
        int updatedState = CodePointChecker.state;
        // Reads state again so that it sees any value the first branch wrote. constantTwo2 gives
        // the same modulus as stateB's starting value.
        if ((stateA + updatedState) * updatedState % constantTwo2() != lastValue)
        {
            CodePointChecker.state = 92;
            lastValue = seedValue();
        }

        // For example, 0x1F600 gives 0xF600. The range is not checked, so inputs below 0x10000
        // give negative offsets.
        return (codePoint - MIN_CODE_POINT);
    }

    @Override
    public int normalizeCodePoint(int codePoint)
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        // Java's % keeps the sign of the dividend, so a negative input leaves a negative remainder
        // that the branch below lifts into range. For example, -1 stays -1, adding 0x100000 gives
        // 0xFFFFF, and the method returns 0x10FFFF.
        int normalized = codePoint % SUPPLEMENTARY_PLANE_SIZE;
        if (normalized < 0)
        {
            normalized += SUPPLEMENTARY_PLANE_SIZE;
            int state = CodePointChecker.state;
            int stateA = CodePointChecker.stateA;
            if ((state + stateA) * state % stateB != lastValue)
            {
                CodePointChecker.state = 24;
                lastValue = 34;
                if (24 * (stateA + 24) % constantTwo2() != 0)
                {
                    CodePointChecker.state = seedValue();
                    lastValue = 85;
                }
            }
        }

        // A value in [0, 0x100000) plus MIN_CODE_POINT lands in [0x10000, 0x110000). So
        // normalizeCodePoint(toSupplementaryOffset(cp)) returns cp for any valid cp.
        return (normalized + MIN_CODE_POINT);
    }
}
