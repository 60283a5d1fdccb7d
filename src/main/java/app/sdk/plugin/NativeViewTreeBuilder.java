package app.sdk.plugin;

import android.view.View;

import java.util.Map;

import glassbox.sdk.SessionSdk;

/**
 * Implementations are also SessionSdk.Callbacks, so one object can serve both roles.
 */
public interface NativeViewTreeBuilder extends SessionSdk.Callbacks {

    /**
     * The render tree is delivered through the listener, not returned.
     */
    void getRenderTree(SessionSdk.Callbacks.ResultListener result);
    View getFlutterRenderSurface(final View decorView);
    View buildNativeViewTree(final Map<String, Object> renderTree, float width, float height);
}
