/*
 * Holds two string constants and reports whether a paint's typeface can render a string.
 */
package app.device.util;

import android.graphics.Paint;

public final class GlyphUtils {

    public static final String placeholderGlyph = "\uDB3F\uDFFD";
    public static final String maskTag = "m";

    public static boolean hasGlyph(Paint paint, String str) {
        return paint.hasGlyph(str);
    }
}
