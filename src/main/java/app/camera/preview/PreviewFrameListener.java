/*
 * Callback receiving raw preview frame bytes; CameraPreview implements it to gate and dispatch
 * frames.
 */
package app.camera.preview;

public interface PreviewFrameListener {
    void onPreviewFrame(byte[] data);
}
