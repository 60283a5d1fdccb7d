/*
 * Static helpers that read typed option values from a Bundle or SharedPreferences. Values are
 * stored as text and parsed, and a default is returned when the container or the key is missing.
 */
package app.auth.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

public class BundleUtils {

    /**
     * Only text equal to true, ignoring case, gives true; for example, yes gives false, not def.
     */
    public static boolean getBoolean(Bundle options, String name, boolean def) {
        boolean result = def;
        if (options != null) {
            String value = options.getString(name);
            if (value != null) {
                result = Boolean.valueOf(value);
            }
        }
        return result;
    }

    /**
     * For example, 12 gives 12, while abc or a value too large for an int gives def.
     */
    public static int getInt(Bundle options, String name, int def) {
        int result = def;
        if (options != null) {
            String value = options.getString(name);
            if (value != null) {
                try {
                    result = Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    result = def;
                }
            }
        }
        return result;
    }

    /** A stored value of another type is read as its text. */
    public static String getString(SharedPreferences prefs, String name, String def) {
        // Unlike the Bundle overloads, prefs must not be null.
        Object value = prefs.getAll().get(name);
        return value == null ? def : String.valueOf(value);
    }

    public static String getString(Bundle options, String name, String def) {
        if (options == null) {
            return def;
        }

        return options.getString(name, def);
    }
}
