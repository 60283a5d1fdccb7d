package app.camera.preview;

import android.hardware.Camera;
import android.os.Build;

/**
 * What the back camera must offer: autofocus and a 1920x1080 or 1280x720 preview.
 */
public class BackCameraRequirements implements AutoCaptureConfig {
    @Override
    public boolean areAspectRatiosDifferent() {
        return true;
    }

    @Override
    public int getFacingDirection() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public ImageSize getHighResDimensions() {
        return new ImageSize(1920, 1080);
    }

    @Override
    public ImageSize getLowResDimensions() {
        return new ImageSize(1280, 720);
    }

    @Override
    public float getMaxAspectRatioDifference() {
        return 0.0f;
    }

    @Override
    public boolean isAutoFocusRequired() {
        return true;
    }

    @Override
    public int minSdkForAutoCapture() {
        return Build.VERSION_CODES.GINGERBREAD_MR1;
    }
}
