package app.sdk.plugin;

import android.view.View;

import java.util.Map;

import app.Sdk;

/**
 * Implementations are also Sdk.Callbacks, so one object can serve both roles.
 */
public interface NativeViewTreeBuilder extends Sdk.Callbacks {

    /**
     * The render tree is delivered through the listener, not returned.
     */
    void getRenderTree(Sdk.Callbacks.ResultListener result);
    View getFlutterRenderSurface(final View decorView);
    View buildNativeViewTree(final Map<String, Object> renderTree, float width, float height);
}
