package com.analytics.sdk.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.Window;

/**
 * Copies what a window shows into a bitmap (Android 8 and up).
 */
public class PixelCopier {
    public void copyFromWindow(Window window, Bitmap bitmap, PixelCopy.OnPixelCopyFinishedListener listener, Handler handler) {
        PixelCopy.request(window, bitmap, listener, handler);
    }
}
