package app.camera.preview;

/**
 * A callback interface for when {@link CameraInterface#autoFocus(FocusCallback)} finishes.
 */
public interface FocusCallback {
    /**
     * Fired when camera interface's autoFocus() call finishes.
     *
     * @param success true if autofocusing succeeded
     */
    void onAutoFocus(boolean success);
}
