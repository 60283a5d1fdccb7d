package app.camera.preview;

/**
 * Receives a taken picture as JPEG bytes, or null when none could be taken.
 */
public interface PictureCallback {
    void onPictureTaken(byte[] data);
}
