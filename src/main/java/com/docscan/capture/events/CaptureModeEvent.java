package com.docscan.capture.events;

/**
 * Switches the capture mode: 1 manual, 2 auto.
 */
public class CaptureModeEvent {
    final public int mode;

    public CaptureModeEvent(int mode) {
        this.mode = mode;
    }
}
