package app.device.util;

import android.app.Activity;
import android.text.TextUtils;

import glassbox.sdk.DisplayNameProvider;

/**
 * Resolves short display names for activities, objects and class names.
 */
public class ClassNames {

    /**
     * Prepare the display name for the given activity
     *
     * @param activity activity
     * @return the short name of the displayName
     */
    public static String getActivityName(final Activity activity) {
        // A null activity yields an empty string, not null.
        if (activity != null) {
            return activity.getClass().getSimpleName();
        } else {
            return "";
        }
    }

    /**
     * Prepare the display name for the given object
     *
     * @param object the object to name
     * @return the provided display name, or else the simple class name
     */
    public static String getDisplayName(Object object) {
        final DisplayNameProvider provider = object instanceof DisplayNameProvider ? (DisplayNameProvider) object : null;
        // A blank display name falls back to the simple class name. A null object returns null.
        if (provider != null && !TextUtils.isEmpty(provider.displayName())) {
            return provider.displayName();
        }
        return object != null ? object.getClass().getSimpleName() : null;
    }

    public static String stripPackage(final String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        final int lastIdx = name.lastIndexOf(".");
        // lastIdx > 0 leaves a name with only a leading dot unchanged. "a.b.Main" gives "Main",
        // ".Main" stays ".Main", and "a.b." gives an empty string.
        return lastIdx > 0 ? name.substring(lastIdx + 1) : name;
    }
}
