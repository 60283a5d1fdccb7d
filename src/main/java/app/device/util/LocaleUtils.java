/*
 * Gives access to the US locale for formatting that must not follow device settings.
 */
package app.device.util;

import java.util.Locale;

public class LocaleUtils {

    public static Locale getUsLocale() {
        return Locale.US;
    }
}
