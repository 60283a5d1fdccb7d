package app.capture;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.util.Map;

import app.event.info.PluginViewTree;
import com.app.sdk.finder.ViewFinder;
import app.sampling.callback.ResultCallback;
import touch.EventCounter;

/**
 * Draws and describes the views of a plugin engine (Flutter and the like) that the platform's
 * view tree can't show. The host engine hands one in; without it plugin views aren't drawn.
 */
public interface PluginRenderer extends ViewFinder {

    /** A plugin view's description: its hash, its tree as nested maps, and its view. */
    class PluginData {
        public final int viewHash;
        public final Map<String, Object> viewData;
        public final View view;

        public PluginData(int viewHash, Map<String, Object> viewData, View view) {
            this.viewHash = viewHash;
            this.viewData = viewData;
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }

    View getRenderView();

    void capturePluginData(View view, EventCounter counter, ResultCallback<PluginData> callback);

    View findView(PluginViewTree pluginView);

    void processBitmap(SurfaceView view, Bitmap bitmap, ResultCallback callback);

    void processBitmap(TextureView view, Bitmap bitmap, ResultCallback callback);
}
