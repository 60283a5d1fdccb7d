/*
 * Declares the static native entry points SpikeDetector uses to create, free, query and reset its
 * native detector, passing the raw pointer each time.
 */
package app.capture.jni;

public class SpikeJni {
    public static final native long k7d55ff77(int deviceBrightness, int screenBrightness);

    public static final native void pd022010b(long nativePtr);

    public static final native boolean e7010a4eb(long nativePtr, SpikeDetector spikeDetector, int currentScreenBrightness);

    public static final native void y412a2bce(long nativePtr, SpikeDetector spikeDetector);
}
