/*
 * Collects parameter-name strings and small int codes: two geo regions, with global as the
 * default, and three OCR request levels. Most string constants equal their own names.
 */
package core.config;

public class RenbeDexConstants {

    /**
     * Unlike the other names, this value is a dotted key rather than the constant's own name.
     */
    public static final String RenbeDexGeoRegion = "config.geo";

    public static final int GEO_REGION_US = 0;

    public static final int GEO_REGION_GLOBAL = 1;

    public static final int GEO_REGION_DEFAULT = GEO_REGION_GLOBAL;

    public static final String RenbeDexSharpness = "RenbeDexSharpness";

    public static final String RenbeDexContrast = "RenbeDexContrast";

    public static final String RenbeDexMaxBrightness = "RenbeDexMaxBrightness";
    public static final String RenbeDexBrightness = "RenbeDexBrightness";

    public static final String RenbeDexMinPadding = "RenbeDexMinPadding";

    public static final String RenbeDexAngle = "RenbeDexAngle";

    public static final String RenbeDexMICRConfidence = "RenbeDexMICRConfidence";

    public static final String RenbeDexNoGlare = "RenbeDexNoGlare";

    public static final String RenbeDexSolidBackground = "RenbeDexSolidBackground";
    public static final String RenbeDexRequestOCR = "RenbeDexRequestOCR";
    public static final String RenbeDexCornerConfidence = "RenbeDexCornerConfidence";

    public static final String RenbeDexViewfinderMinHorizontalFill = "RenbeDexViewfinderMinHorizontalFill";
    public static final String RenbeDexViewfinderMinHorizontalPortraitFill = "RenbeDexViewfinderMinHorizontalPortraitFill";

    public static final String RESULT_OCR_DATA = "com.lanlazo.renbedex.OCR_DATA";
    /**
     * The levels run none 0, optional 1, required 2, though they are declared in a different
     * order.
     */
    public static final int REQUEST_OCR_NONE = 0;
    public static final int REQUEST_OCR_REQUIRED = 2;
    public static final int REQUEST_OCR_OPTIONAL = 1;
}
