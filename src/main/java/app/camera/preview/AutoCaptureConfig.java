/*
 * Declares settings for auto capture: camera facing, high- and low-resolution sizes, minimum SDK,
 * autofocus need and aspect-ratio limits.
 */
package app.camera.preview;

public interface AutoCaptureConfig {
    int getFacingDirection();

    ImageSize getHighResDimensions();

    ImageSize getLowResDimensions();

    int minSdkForAutoCapture();

    boolean isAutoFocusRequired();

    float getMaxAspectRatioDifference();

    boolean areAspectRatiosDifferent();
}
