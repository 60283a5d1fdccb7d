/*
 * Wraps a native spike detector held by a raw pointer. The public constructor creates the native
 * object from device and screen brightness, and isSpike and resetCount forward the pointer and
 * this wrapper to SpikeJni. delete frees the native object when this wrapper owns it, and finalize
 * calls delete as a fallback.
 */
package app.capture.jni;

public class SpikeDetector {
    protected transient boolean swigCMemOwn;
    private transient long nativePtr;

    public SpikeDetector(int deviceBrightness, int screenBrightness) {
        this(SpikeJni.k7d55ff77(deviceBrightness, screenBrightness), true);
    }

    protected SpikeDetector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.nativePtr = cPtr;
    }

    protected static long getCPtr(SpikeDetector obj) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return obj == null ? 0 : obj.nativePtr;
    }

    public void delete() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // Locking, plus clearing ownership before the free call, means repeated or concurrent
        // delete calls release the native object at most once. The pointer is zeroed even for
        // non-owning wrappers.
        synchronized (this) {
            long ptr = this.nativePtr;
            if (ptr != 0) {
                if (this.swigCMemOwn) {
                    this.swigCMemOwn = false;
                    SpikeJni.pd022010b(ptr);
                }
                this.nativePtr = 0;
            }
        }
    }

    @Override
    protected void finalize() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        delete();
    }

    public boolean isSpike(int currentScreenBrightness) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return SpikeJni.e7010a4eb(this.nativePtr, this, currentScreenBrightness);
    }

    public void resetCount() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        SpikeJni.y412a2bce(this.nativePtr, this);
    }
}
