package app.camera.preview;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Common interface for camera sources.
 */
public interface CameraInterface {
    /**
     * Instructs the camera to focus on a scene, if possible.
     *
     * @param focusCallback callback fired when focusing finishes.
     */
    void autoFocus(FocusCallback focusCallback);

    /**
     * Cancels the autofocus method as did above.
     */
    void cancelAutoFocus();

    /** The camera's requirements. */
    AutoCaptureConfig getCameraRequirements();

    /**
     * @return The ID of the currently opened camera.
     */
    int getCurrentOpenedCameraId();

    /**
     * @return A {@link CameraParameters} object that holds the current camera parameters.
     */
    CameraParameters getParameters();

    /**
     * @return true if the camera is ready to use
     */
    boolean isReady();

    /**
     * Opens the underlying source; isReady() reports whether it succeeded.
     */
    void openCameraInstance();

    void release();

    void setDisplayOrientation(int displayOrientation);

    void setParameters(CameraParameters cameraParams);

    void setPreviewCallback(PreviewFrameListener previewCallback);

    /**
     * May throw IOException when the surface can't be attached.
     */
    void setPreviewDisplay(SurfaceHolder holder) throws IOException;

    void startPreview();

    /**
     * Stops frame delivery started by startPreview().
     */
    void stopPreview();

    /**
     * The callback receives JPEG bytes, or null when no picture could be taken.
     */
    void takePicture(PictureCallback pictureCallback);
}
