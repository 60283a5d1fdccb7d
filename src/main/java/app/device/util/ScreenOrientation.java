package app.device.util;

import android.view.Surface;

/**
 * Names of the screen's rotations, as the reports carry them.
 */
public final class ScreenOrientation {
    public static final String PORTRAIT = "portrait";
    public static final String LANDSCAPE = "landscape";
    public static final String REVERSE_PORTRAIT = "reversePortrait";
    public static final String REVERSE_LANDSCAPE = "reverseLandscape";
    public static final String UNKNOWN = "unknown";

    private ScreenOrientation() {
    }

    /** The name of a Surface rotation; throws for a value that is none. */
    public static String orientationToName(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0:
                return PORTRAIT;
            case Surface.ROTATION_90:
                return LANDSCAPE;
            case Surface.ROTATION_180:
                return REVERSE_PORTRAIT;
            case Surface.ROTATION_270:
                return REVERSE_LANDSCAPE;
            default:
                throw new IllegalArgumentException("Unknown rotation " + rotation);
        }
    }

    /** An orientation already named, as the device info keeps it; unknown when it has none. */
    public static String orientationToName(String orientation) {
        return orientation != null ? orientation : UNKNOWN;
    }

    /** Like orientationToName, but an unknown rotation gives UNKNOWN. */
    public static String orientationToNameLenient(int rotation) {
        try {
            return orientationToName(rotation);
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
