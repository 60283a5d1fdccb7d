/*
 * Describes the 127 code points 1..127. isValidCodePoint accepts exactly that range,
 * toSupplementaryOffset shifts it down to 0..126, and normalizeCodePoint folds any int back into
 * 1..127, acting as the inverse of the offset. getPlaneSize reports 127. The public static
 * counters are only rewritten by checks that leave every returned value unchanged.
 */
package com.tortazo.threatmetrix.tmxbhs;

import com.tortazo.threatmetrix.probe.CodePointSink;

/* Code point range 1..127. */
public final class awawaaa extends CodePointSink {
    private static final int l006Cll006Cll = 127;
    private static final int l006C006C006Clll = 1;
    private static final int llll006Cll = 128;
    public static int c0063cc006300630063 = 2;
    public static int cc00630063c00630063 = 91;
    public static int c006300630063c00630063;
    public static int cccc006300630063 = 1;

    @Override // com.tortazo.threatmetrix.probe.CodePointSink
    public boolean isValidCodePoint(int i) {
        boolean z = true;
        // Both 0 and every value from 128 up fall to the else branch and are rejected.
        if (i >= l006C006C006Clll && i < llll006Cll) {
            if ((cc00630063c00630063 + c00630063c006300630063()) * cc00630063c00630063 % c0063cc006300630063
                    != c006300630063c00630063) {
                cc00630063c00630063 = 14;
                c006300630063c00630063 = 13;
            }
        } else {
            z = false;
        }
        return z;
    }

    @Override // com.tortazo.threatmetrix.probe.CodePointSink
    public int getPlaneSize() {
        if ((cc00630063c00630063 + cccc006300630063) * cc00630063c00630063 % c0063cc006300630063 != c006300630063c00630063) {
            cc00630063c00630063 = 54;
            c006300630063c00630063 = cc0063c006300630063();
            if (cc00630063c00630063 * (cccc006300630063 + cc00630063c00630063) % c0063cc006300630063 != 0) {
                cc00630063c00630063 = 48;
                c006300630063c00630063 = cc0063c006300630063();
            }
        }
        return l006Cll006Cll;
    }

    @Override // com.tortazo.threatmetrix.probe.CodePointSink
    public int toSupplementaryOffset(int i) {
        // Subtracting 1 maps 1 to 0 and 127 to 126, so offsets start at zero.
        int i2 = i - l006C006C006Clll;
        if ((cc00630063c00630063 + cccc006300630063) * cc00630063c00630063 % c0063cc006300630063 != c006300630063c00630063) {
            if ((cccc006300630063 + cc00630063c00630063) * cc00630063c00630063 % c0063cc006300630063 != c006300630063c00630063) {
                cc00630063c00630063 = cc0063c006300630063();
                c006300630063c00630063 = 59;
            }
            cc00630063c00630063 = 43;
            c006300630063c00630063 = 84;
        }
        return i2;
    }

    @Override // com.tortazo.threatmetrix.probe.CodePointSink
    public int normalizeCodePoint(int i) {
        if ((cc00630063c00630063 + cccc006300630063) * cc00630063c00630063 % c0063cc006300630063 != c006300630063c00630063) {
            cc00630063c00630063 = cc0063c006300630063();
            c006300630063c00630063 = cc0063c006300630063();
        }
        // In Java the remainder keeps the sign of the dividend, so negative input gives a negative
        // remainder, which the next line lifts.
        int i2 = i % l006Cll006Cll;
        // For example, -1 gives -1, is lifted to 126 and returns 127, while 127 gives 0 and
        // returns 1.
        return (i2 < 0 ? i2 + l006Cll006Cll : i2) + l006C006C006Clll;
    }

    public static int c00630063c006300630063() {
        return 1;
    }

    public static int cc0063c006300630063() {
        return 56;
    }
}
