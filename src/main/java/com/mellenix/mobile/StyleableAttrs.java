package com.mellenix.mobile;

/**
 * The attributes the app's text views read: index 1 is the font's asset path.
 */
public class StyleableAttrs {
    public static final int[] customfont = R.styleable.customfont;
}
