package app.capture;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import brinoria.g51743671.se3c65e91.reflection.ThrowingFunction;
import app.sampling.callback.ResultCallback;

/**
 * Passes a captured bitmap to the renderer for SurfaceView or TextureView plugins. Neither class
 * extends the other, so at most one branch runs. For any other view the bitmap is dropped and this
 * class never invokes the callback.
 */
public class BitmapConsumer implements ThrowingFunction<Bitmap, Void> {

    private final PluginRenderer pluginRenderer;
    private final View view;
    private final ResultCallback resultCallback;

    public BitmapConsumer(PluginRenderer renderer, View pluginView, ResultCallback resultCallback) {
        this.pluginRenderer = renderer;
        this.view = pluginView;
        this.resultCallback = resultCallback;
    }

    @Override
    public Void apply(Bitmap bitmap) throws Exception {

        if (view instanceof SurfaceView) {
            pluginRenderer.processBitmap((SurfaceView)view, bitmap, resultCallback);
        }

        if (view instanceof TextureView) {
            pluginRenderer.processBitmap((TextureView)view, bitmap, resultCallback);
        }

        return null;
    }
}
