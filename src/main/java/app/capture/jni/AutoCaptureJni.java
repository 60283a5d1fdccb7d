/*
 * Groups integer codes for document type, orientation, pixel format and region. Callers pass these
 * as plain int arguments to two native frame-analysis methods, which report results through an
 * AnalyzeCallback. The static initializer loads the WrapperAutoCaptureJni library once, when the
 * class loads, and records the outcome in didLoad. Callers can check didLoad before calling
 * Analyze or AnalyzeBounded, because those native calls throw UnsatisfiedLinkError when the
 * library is absent.
 */
package app.capture.jni;

import app.camera.rotation.AnalyzeCallback;

public class AutoCaptureJni {
    /**
     * Set only by the static initializer: true after a successful library load, false if loading
     * threw UnsatisfiedLinkError.
     */
    public static boolean didLoad;

    public class DocumentType {
        public static final int CHECK_BACK = 2;
        public static final int CHECK_FRONT = 1;
        public static final int DRIVERS_LICENSE = 40;
        public static final int GENERIC = 100;
        public static final int MRZ_1_LINE = 95;
        public static final int MRZ_GENERIC = 75;
        public static final int PASSPORT = 70;
        public static final int TD1 = 80;

        public DocumentType() {
        }
    }

    public class Orientation {
        public static final int LANDSCAPE_LEFT = 0;
        public static final int LANDSCAPE_RIGHT = 2;
        public static final int PORTRAIT = 1;
        public static final int REVERSE_PORTRAIT = 3;

        public Orientation() {
        }
    }

    public class PixelFormat {
        public static final int ARGB = 1;
        public static final int BGRA = 3;
        /**
         * START and END bound the format codes from 0 to 5 inclusive, so END has the same value as
         * RGBA.
         */
        public static final int END = 5;
        public static final int GRAY = 2;
        public static final int NV21 = 4;
        public static final int RGB = 0;
        public static final int RGBA = 5;
        public static final int START = 0;
        public static final int UNDEFINED = -1;

        public PixelFormat() {
        }
    }

    public class Region {
        public static final int GLOBAL = 1;
        public static final int US = 0;

        public Region() {
        }
    }

    public native void Analyze(byte[] frame, int width, int height, int format, int orientation, int documentType, int region, AnalyzeCallback callback);

    public native void AnalyzeBounded(byte[] frame, int[] bounds, int width, int height, int format, int orientation, int documentType, int region, AnalyzeCallback callback);

    static {
        if (1 == 0) {
            int i = 1 & 1;
        }
        try {
            System.loadLibrary("WrapperAutoCaptureJni");
            didLoad = true;
        } catch (UnsatisfiedLinkError e) {
            didLoad = false;
        }
    }
}
