/*
 * Stores the widget theme as an int in a private preferences file. Each getInstance call makes a
 * new wrapper over that same file. setTheme commits synchronously and returns the wrapper for
 * chaining.
 */
package com.talrolio.mobile.card.fastcheck;

import android.content.Context;
import android.content.SharedPreferences;

public class QuickViewWidgetPreferences {

    private final SharedPreferences prefs;

    private QuickViewWidgetPreferences(Context context) {
        super();
        prefs = context.getSharedPreferences("QV_WIDGET_PREFS", Context.MODE_PRIVATE);
    }

    public static QuickViewWidgetPreferences getInstance(Context context) {
        return new QuickViewWidgetPreferences(context);
    }

    public QuickViewWidgetPreferences setTheme(int theme) {
        prefs.edit().putInt("widgetTheme", theme).commit();
        return this;
    }

    public int getTheme(int defaultTheme) {
        return prefs.getInt("widgetTheme", defaultTheme);
    }

}
