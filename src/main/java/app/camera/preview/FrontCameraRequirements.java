/*
 * Fixed capture requirements for the front-facing camera: 1280x720 high-res and 640x480 low-res
 * sizes, no autofocus, and Gingerbread MR1 as the auto-capture minimum.
 */
package app.camera.preview;

import android.hardware.Camera;
import android.os.Build;

/**
 * Requirements for the front camera.
 */
public class FrontCameraRequirements implements AutoCaptureConfig {
    @Override
    public boolean areAspectRatiosDifferent() {
        // The two sizes do differ in shape: 1280x720 is 16:9 while 640x480 is 4:3.
        return true;
    }

    @Override
    public int getFacingDirection() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public ImageSize getHighResDimensions() {
        return new ImageSize(1280, 720);
    }

    @Override
    public ImageSize getLowResDimensions() {
        return new ImageSize(640, 480);
    }

    @Override
    public float getMaxAspectRatioDifference() {
        return 0.0f; //variance allowed
    }

    @Override
    public boolean isAutoFocusRequired() {
        return false;
    }

    @Override
    public int minSdkForAutoCapture() {
        return Build.VERSION_CODES.GINGERBREAD_MR1;
    }
}
