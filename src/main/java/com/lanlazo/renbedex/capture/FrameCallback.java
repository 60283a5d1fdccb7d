/*
 * Declares callbacks that receive preview frames or manually captured frames, with size,
 * orientation and thread priority.
 */
package com.lanlazo.renbedex.capture;

public interface FrameCallback {
    void handlePreviewFrame(byte[] frameBytes, int width, int height, int orientation, int cameraType, final int threadPriority);
    void handleManuallyCapturedFrame(byte[] frameBytes, int width, int height, int orientation, final int threadPriority);
}
