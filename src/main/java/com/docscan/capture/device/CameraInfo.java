package com.docscan.capture.device;

import android.content.Context;
import android.hardware.Camera;

import app.animation.frames.CameraUtils;
import app.camera.prefs.CameraPrefs;

/**
 * What the camera controller found out about a camera (0 back, 1 front), read back from its
 * preferences; a preview size not yet known reads as "".
 */
public class CameraInfo {
    private final CameraPrefs prefs;

    public CameraInfo(Context context, int useFrontCamera) {
        prefs = new CameraPrefs(context, useFrontCamera == 0
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasTorch() { return prefs.hasTorch(); }
    public String getPreviewWidth() { return prefs.getPreviewWidth(); }
    public String getPreviewHeight() { return prefs.getPreviewHeight(); }
    public String getPictureWidth() { return String.valueOf(CameraUtils.getPictureWidth()); }
    public String getPictureHeight() { return String.valueOf(CameraUtils.getPictureHeight()); }
    public boolean isHighResSupported() { return prefs.isHighResSupported(); }
    public boolean isLowResSupported() { return prefs.isLowResSupported(); }
    public boolean isAutoFocusSupported() { return prefs.isAutoFocusSupported(); }
    public boolean isVideoFocusSupported() { return prefs.isVideoFocusSupported(); }
    public boolean isPictureFocusSupported() { return prefs.isPictureFocusSupported(); }
}
