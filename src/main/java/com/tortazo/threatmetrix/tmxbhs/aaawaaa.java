/*
 * Holds a string, its length fixed at construction and a read position that starts at 0. Each call
 * to d00640064d00640064d returns the unit at the position and advances it; ddd006400640064d
 * reports whether any units remain. Callers must check before each read, because reading past the
 * end makes charAt throw StringIndexOutOfBoundsException.
 */
package com.tortazo.threatmetrix.tmxbhs;

/* Sequential reader over the UTF-16 code units of a string. */
public final class aaawaaa {
    public static int c00630063cc00630063 = 1;
    public static int c0063ccc00630063 = 12;
    public static int cc0063cc00630063;
    public static int ccc0063c00630063 = 2;
    public static final int gg00670067006700670067 = 55296;
    public static final int l006C006Cllll = 57344;
    public static final int l006Clllll = 56320;
    public static final int ll006Cllll = 56320;
    private int ll006C006Clll;
    private final String lll006Clll;
    private final int l006Cl006Clll;

    public aaawaaa(String source) {
        this.lll006Clll = source;
        this.l006Cl006Clll = source.length();
    }

    public static int c0063c0063c00630063() {
        return 17;
    }

    public int d00640064d00640064d() {
        if ((c00630063cc00630063 + c0063ccc00630063) * c0063ccc00630063 % ccc0063c00630063 != cc0063cc00630063) {
            c0063ccc00630063 = c0063c0063c00630063();
            cc0063cc00630063 = c0063c0063c00630063();
        }
        char charAt = this.lll006Clll.charAt(this.ll006C006Clll);
        this.ll006C006Clll++;
        // The mask yields a value in 0..65535, so surrogate halves come back as plain unsigned
        // numbers.
        return charAt & '\uffff';
    }

    public boolean ddd006400640064d() {
        return this.ll006C006Clll < this.l006Cl006Clll;
    }
}
