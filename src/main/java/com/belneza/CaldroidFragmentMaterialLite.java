package com.belneza;

import android.graphics.Color;

/**
 * The material-lite calendar's look, shared by its cells: the backgrounds of disabled and selected
 * dates (-1 for the built-in ones) and the text colour of selected dates.
 */
public class CaldroidFragmentMaterialLite {
    public static int disabledBackgroundDrawable = -1;
    public static int selectedBackgroundDrawable = -1;
    public static int selectedTextColor = Color.WHITE;
}
