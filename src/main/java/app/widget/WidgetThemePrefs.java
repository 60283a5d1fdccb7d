/*
 * Stores and reads the widgets' theme as an int under one key through SharedPrefManager, with
 * THEME_DARK and THEME_LIGHT as the defined values; getTheme passes the caller's default to the
 * store.
 */
package app.widget;

import android.content.Context;

import app.network.SharedPrefManager;

/**
 * Saves prefs for saving the Theme of the widgets
 */
public class WidgetThemePrefs {
	
    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;
    
    private static final String WIDGET_THEME = "widgetTheme";
   
    public static void setTheme(final Context context, final int theme) {
        SharedPrefManager.getInstance(context).putInt(WIDGET_THEME, theme);
    }
    
    public static int getTheme(final Context context, final int defaultTheme) {
        return SharedPrefManager.getInstance(context).getInt(WIDGET_THEME, defaultTheme);
    }
}
