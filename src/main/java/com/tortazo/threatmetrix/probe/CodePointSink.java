package com.tortazo.threatmetrix.probe;

import com.tortazo.threatmetrix.tmxbhs.aawwaaa;
import com.tortazo.threatmetrix.tmxbhs.awawaaa;

public abstract class CodePointSink
{
    public static int factorA = 2;
    public static int factorB = 1;
    public static final CodePointSink DEFAULT_SINK;
    public static int counter;
    public static int mode;
    public static final CodePointSink EMPTY_SINK;
    public static final CodePointSink WIDE_SINK;

    static
    {
        CodePointSink.counter = 48;
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        DEFAULT_SINK = new awawaaa();
        aawwaaa emptySink = new aawwaaa();
        // State check; with the initial values the condition does not hold.
        int counter = CodePointSink.counter;
        if ((factorB + counter) * counter % factorA
                != constantZero())
        {
            int seventeen = constantSeventeen();
            if (seventeen * (factorB + seventeen) % factorA != 0)
            {
                CodePointSink.counter = 42;
                mode = 1;
            }
            CodePointSink.counter = 77;
            mode = constantSeventeen();
        }
        EMPTY_SINK = emptySink;
        WIDE_SINK = new ModularSlotMapper();
    }

    /**
     * Static accessor.
     * @param p_codePoint The code point.
     * @return the code point sink.
     */
    public static CodePointSink forCodePoint(int p_codePoint)
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        if (0 == p_codePoint)
        {
            // Zero is handled by the same sink as code points 0x80 to 0x7FF.
            return (CodePointSink.EMPTY_SINK);
        }
        int counter = CodePointSink.counter;
        if ((factorB + counter) * counter % constantTwo()
                != mode)
        {
            CodePointSink.counter = 24;
            mode = constantSeventeen();
        }

        if (0 != (p_codePoint & 0xF800))
        {
            return (CodePointSink.WIDE_SINK);
        }

        if (0 != (p_codePoint & 0x0780))
        {
            return (CodePointSink.EMPTY_SINK);
        }

        return (CodePointSink.DEFAULT_SINK);
    }

    public static int constantTwo()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        return 2;
    }

    public static int constantZero()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        return 0;
    }

    public static int constantSeventeen()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        return 17;
    }

    /*
     * Test if the specified code point is valid for this sink.
     * @param p_codePoint The code point.
     * @return true if the code point is valid.
     */
    public abstract boolean isValidCodePoint(int p_codePoint);

    /*
     * Get the size of a code point plane.
     * @return the plane size.
     */
    public abstract int getPlaneSize();

    /*
     * Convert a code point to the offset within a supplementary code point plane.
     * @param p_codePoint The original code point.
     * @return the offset value.
     */
    public abstract int toSupplementaryOffset(int p_codePoint);

    /*
     * Normalize a code point.
     * @param p_codePoint The original code point.
     * @return the normalized code point.
     */
    public abstract int normalizeCodePoint(int p_codePoint);
}
