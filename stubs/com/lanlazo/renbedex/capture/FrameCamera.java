/*
 * Stand-in for the device camera: it hands the capture SDK's frame handlers the frames a caller
 * gives it, as the camera's preview does (NV21 bytes), or as a taken picture (JPEG bytes).
 */
package com.lanlazo.renbedex.capture;

import android.graphics.Bitmap;

import com.scanner.utils.BitmapCodec;
import com.scanner.utils.YuvConverter;

import java.util.ArrayList;
import java.util.List;

public class FrameCamera implements FrameSource {
    private final List<FrameCallback> handlers = new ArrayList<>();

    @Override
    public void addFrameHandler(FrameCallback frameCallback) {
        handlers.add(frameCallback);
    }

    /** One preview frame, in portrait (orientation 1), from the back camera. */
    public void preview(Bitmap frame) {
        byte[] nv21 = YuvConverter.bitmapToNv21(frame);
        for (FrameCallback handler : new ArrayList<>(handlers)) {
            handler.handlePreviewFrame(nv21, frame.getWidth(), frame.getHeight(), 1, 0, 0);
        }
    }

    /** A picture the user took. */
    public void takePicture(Bitmap picture) {
        byte[] jpeg = BitmapCodec.encodeJpeg(picture, 95);
        for (FrameCallback handler : new ArrayList<>(handlers)) {
            handler.handleManuallyCapturedFrame(jpeg, picture.getWidth(), picture.getHeight(), 1, 0);
        }
    }
}
