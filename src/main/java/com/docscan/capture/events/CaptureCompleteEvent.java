package com.docscan.capture.events;

/**
 * Tells that a capture ended, in the given capture mode, with the given result code.
 */
public class CaptureCompleteEvent {
    final public int captureMode;
    final public int result;

    public CaptureCompleteEvent(int captureMode, int result) {
        this.captureMode = captureMode;
        this.result = result;
    }
}
