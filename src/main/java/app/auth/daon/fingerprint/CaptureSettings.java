/*
 * Holds three boolean capture options in one process-wide instance that callers read and write
 * through getters and setters. Each option starts false and changes only when its setter is
 * called.
 */
package app.auth.daon.fingerprint;

public class CaptureSettings {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final CaptureSettings instance = new CaptureSettings();
    private boolean fixDeviceOsCapture;
    private boolean screenCaptureEnabled;

    private boolean overlayDetectionEnabled;

    /**
     * Private, so the static instance is the only object that can exist.
     */
    private CaptureSettings() {
    }

    public static CaptureSettings getInstance() {
        return instance;
    }

    public boolean isFixDeviceOsCapture() {
        return fixDeviceOsCapture;
    }

    public boolean isOverlayDetectionEnabled() {
        return overlayDetectionEnabled;
    }

    public boolean isScreenCaptureEnabled() {
        return screenCaptureEnabled;
    }

    public void setFixDeviceOsCapture(boolean fixDeviceOsCapture) {
        this.fixDeviceOsCapture = fixDeviceOsCapture;
    }

    public void setOverlayDetectionEnabled(boolean overlayDetectionEnabled) {
        this.overlayDetectionEnabled = overlayDetectionEnabled;
    }

    public void setScreenCaptureEnabled(boolean screenCaptureEnabled) {
        this.screenCaptureEnabled = screenCaptureEnabled;
    }
}
