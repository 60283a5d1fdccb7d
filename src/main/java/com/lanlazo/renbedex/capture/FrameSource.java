/*
 * Declares a single method for attaching a FrameCallback to a frame producer.
 */
package com.lanlazo.renbedex.capture;

public interface FrameSource {
    void addFrameHandler(FrameCallback frameCallback);
}
