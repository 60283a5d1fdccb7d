package app.camera.preview;

import android.content.Context;

import java.util.List;

import app.animation.frames.CameraUtils;
import core.config.RenbeDexParameters;

/**
 * Picks the camera's sizes and turns its image upright on the screen.
 */
class DisplayOrientationHelper {

    int getCameraDisplayOrientation(Context context, int cameraId) {
        CameraUtils.setCameraId(cameraId);
        return CameraUtils.getCameraRotationDegrees(context);
    }

    void setCameraDisplayOrientation(Context context, CameraInterface camera, int cameraId) {
        camera.setDisplayOrientation(getCameraDisplayOrientation(context, cameraId));
    }

    /**
     * The largest picture size no longer than maxDimension whose aspect ratio is within
     * maxAspectDifference of the preview's; without a preview, the largest that fits.
     */
    ImageSize getMatchingPictureSize(List<ImageSize> sizes, ImageSize preview, int maxDimension, float maxAspectDifference) {
        ImageSize best = null;
        if (sizes == null) return null;
        for (ImageSize size : sizes) {
            if (Math.max(size.getWidth(), size.getHeight()) > maxDimension) continue;
            if (preview != null && Math.abs(ratio(size) - ratio(preview)) > maxAspectDifference) continue;
            if (best == null || area(size) > area(best)) best = size;
        }
        return best;
    }

    /**
     * The largest preview size that fits the surface; the high- or low-resolution size when the
     * camera offers it.
     */
    ImageSize getLargestSize(int surfaceWidth, int surfaceHeight, RenbeDexParameters config, CameraInterface camera,
                             List<ImageSize> sizes, boolean highResSupported, boolean lowResSupported, AutoCaptureConfig requirements) {
        if (highResSupported) return requirements.getHighResDimensions();
        if (lowResSupported) return requirements.getLowResDimensions();
        ImageSize best = null;
        if (sizes == null) return null;
        for (ImageSize size : sizes) {
            if (size.getWidth() > surfaceWidth || size.getHeight() > surfaceHeight) continue;
            if (best == null || area(size) > area(best)) best = size;
        }
        return best;
    }

    private static float ratio(ImageSize size) {
        return (float) size.getWidth() / size.getHeight();
    }

    private static long area(ImageSize size) {
        return (long) size.getWidth() * size.getHeight();
    }
}
