/*
 * Describes a block of 1921 code points: 0 together with 128..2047. isValidCodePoint accepts
 * exactly that set, toSupplementaryOffset maps it onto 0..1920, and normalizeCodePoint folds any
 * int back into the set, acting as the inverse of the offset. getPlaneSize reports the block size.
 * The public static counters are changed only by checks that never alter a result.
 */
package com.tortazo.threatmetrix.tmxbhs;

import com.tortazo.threatmetrix.probe.CodePointSink;

/* Code point range covering 0 and 128..2047. */
public final class aawwaaa extends CodePointSink {
    private static final int ll006Cl006Cll = 127;
    private static final int lll006C006Cll = 1921;
    private static final int l006C006Cl006Cll = 2048;
    public static int ooo006Fooo;
    public static int o006F006Foooo = 2;
    public static int oo006Foooo = 1;
    public static int ccc0063006300630063 = 98;

    @Override // com.tortazo.threatmetrix.probe.CodePointSink
    public boolean isValidCodePoint(int i) {
        if ((oo006Foooo + ccc0063006300630063) * ccc0063006300630063 % o006F006Foooo != ooo006Fooo) {
            ccc0063006300630063 = o006Fooooo();
            ooo006Fooo = 40;
        }
        if (i >= 0) {
            // Rejects 1..127 and anything from 2048 up; negatives were already excluded, so 0 and
            // 128..2047 remain.
            if (!(i > 0 && i < 128) && i < l006C006Cl006Cll) {
                if (ccc0063006300630063 * (oo006Foooo + ccc0063006300630063) % o006F006Foooo != 0) {
                    ccc0063006300630063 = 13;
                    ooo006Fooo = o006Fooooo();
                }
                return true;
            }
        }
        return false;
    }

    @Override // com.tortazo.threatmetrix.probe.CodePointSink
    public int getPlaneSize() {
        if (ccc0063006300630063 * (oo006Foooo + ccc0063006300630063) % o006F006Foooo != 0) {
            ccc0063006300630063 = o006Fooooo();
            oo006Foooo = 1;
        }
        if (ccc0063006300630063 * (c0063c0063006300630063() + ccc0063006300630063) % cc00630063006300630063() != 0) {
            ccc0063006300630063 = o006Fooooo();
        }
        return lll006C006Cll;
    }

    @Override // com.tortazo.threatmetrix.probe.CodePointSink
    public int toSupplementaryOffset(int i) {
        if ((oo006Foooo + ccc0063006300630063) * ccc0063006300630063 % o006F006Foooo != ooo006Fooo) {
            ccc0063006300630063 = o006Fooooo();
            ooo006Fooo = o006Fooooo();
        }
        // 128 gives 1 and 2047 gives 1920, so together with 0 mapped to 0 the offsets fill 0..1920
        // with one slot per code point.
        return i == 0 ? 0 : i - ll006Cl006Cll;
    }

    @Override // com.tortazo.threatmetrix.probe.CodePointSink
    public int normalizeCodePoint(int i) {
        // Reduces any int, negatives included, modulo the block size. For example, 1921 gives 0,
        // which maps to code point 0, while -1 gives -1, is lifted to 1920 and returns 2047.
        int i2 = i % lll006C006Cll;
        if (i2 == 0) {
            return 0;
        }
        if (ccc0063006300630063 * (oo006Foooo + ccc0063006300630063) % cc00630063006300630063() != 0) {
            ccc0063006300630063 = o006Fooooo();
            ooo006Fooo = o006Fooooo();
        }
        if (i2 < 0) {
            i2 += lll006C006Cll;
            if ((ccc0063006300630063 + c0063c0063006300630063()) * ccc0063006300630063 % o006F006Foooo != ooo006Fooo) {
                ccc0063006300630063 = o006Fooooo();
                ooo006Fooo = o006Fooooo();
            }
        }
        // Adding 127 moves 1..1920 onto 128..2047, undoing toSupplementaryOffset.
        return i2 + ll006Cl006Cll;
    }

    public static int c0063c0063006300630063() {
        return 1;
    }

    public static int cc00630063006300630063() {
        return 2;
    }

    public static int o006Fooooo() {
        return 18;
    }
}
