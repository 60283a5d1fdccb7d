/*
 * Theme and resource lookup helpers. Most of them turn a missing resource into a fallback value:
 * -1, a caller-supplied default colour, an empty string, or null for a null context.
 * getStyledAttrResourceId resolves one attribute against the theme or a given style and calls
 * warnMissingAttribute when the attribute is absent. warnMissingAttribute logs by resource name,
 * or starts a ResourceNameLogger thread when no name is found. getTypedValue and getDimensionSize
 * let resource exceptions propagate.
 */
package analytics.events2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import brinoria.r960c017c.m21339b33.k95b3d496.core.LogMessage;

public class ThemeResources {

    /**
     * A styleResId of 0 means the context's current theme; any other value reads the attribute
     * from that style. The result is -1 when the attribute is undefined or any exception occurs,
     * and an exception also skips the warning.
     */
    public static int getStyledAttrResourceId(Context context, int styleResId, int attrResId, boolean warnIfAbsent) {
        int resourceId = -1;
        TypedArray array = null;
        try {
            if (styleResId == 0) {
                array = context.getTheme().obtainStyledAttributes(new int[]{attrResId});
            } else {
                array = context.obtainStyledAttributes(styleResId, new int[]{attrResId});
            }
            // An index count of 0 means the single requested attribute has no value, so index 0 is
            // read only when it does.
            if (array != null && array.getIndexCount() != 0) {
                resourceId = array.getResourceId(0, -1);
            } else if (warnIfAbsent) {
                warnMissingAttribute(context, attrResId);
            }
        } catch (Exception ignored) {
        } finally {
            // Recycling in finally returns the TypedArray to its pool even when the lookup throws.
            if (array != null) array.recycle();
        }
        return resourceId;
    }

    public static int getAttrResourceId(Context context, int attrResId, boolean warnIfAbsent) {
        return getStyledAttrResourceId(context, 0, attrResId, warnIfAbsent);
    }

    public static TypedValue getTypedValue(Resources resources, int resId) {
        TypedValue resValue = new TypedValue();
        // Passing true follows resource references to their final value. An unknown id throws
        // Resources.NotFoundException to the caller.
        resources.getValue(resId, resValue, true);
        return resValue;
    }

    public static int getColorOrDefault(Context context, int resourceId, int defaultValue) {
        try {
            // The flag picks the theme-aware overload. Only NotFoundException falls back to
            // defaultValue; other exceptions propagate.
            return FeatureFlags.isCrashReportingEnabled() ? context.getResources().getColor(resourceId, context.getTheme()) : context.getResources().getColor(resourceId);
        } catch (Resources.NotFoundException ignored) {
        }
        return defaultValue;
    }

    public static Drawable getDrawable(Context context, int id) {
        if (context == null) return null;

        Drawable drawable = ContextCompat.getDrawable(context, id);
        // Auto-mirroring is applied only while the push flag is on. A null drawable is returned
        // unchanged.
        if (drawable != null && FeatureFlags.isPushEnabled()) {
            drawable.setAutoMirrored(true);
        }

        return drawable;
    }

    /**
     * Always asks for a warning when the attribute is absent.
     */
    public static int getThemeAttrResourceId(Context context, int attrResId) {
        return getAttrResourceId(context, attrResId, true);
    }

    private static final void warnMissingAttribute(Context context, int attrResId) {
        String resourceName = getResourceName(context, attrResId);
        // When no name is found (id not positive or not found), each call starts a new thread that
        // runs ResourceNameLogger with the raw id.
        if (!StringUtils.isEmpty(resourceName)) {
            Logger.e("FRESHCHAT", LogMessage.THEME_ATTRIBUTE_MISSING.toString()
                    .replace("{{resource_name}}", resourceName));
        } else {
            ResourceNameLogger nameLogger = new ResourceNameLogger(attrResId);
            new Thread(nameLogger).start();
        }
    }

    public static String getResourceName(Context context, int resId) {
        // Ids of 0 or below, a null context or null resources skip the lookup. An unknown id also
        // yields the empty string.
        if (context != null && resId > 0 && context.getResources() != null) {
            try {
                return context.getResources().getResourceEntryName(resId);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return "";
    }

    public static int getDimensionSize(Context context, int resId) {
        // Unknown ids throw to the caller; the value is rounded to whole pixels.
        return context.getResources().getDimensionPixelSize(resId);
    }

}
