package glassbox.sdk;

import android.view.View;

import java.util.Map;

import app.sdk.plugin.NativeViewTreeBuilder;

/**
 * Used by the agent to communicate with Flutter.
 */
public interface FlutterViewProvider {

    /**
     * @return a layer through which flutter data can be collected.
     * @param view the Android view that embeds the Flutter content.
     */
    NativeViewTreeBuilder getFlutterBridge(View view);

    /**
     * Used to create a native synth based on a custom view.
     * @param map data stored for the view
     * @param w width for the synth view
     * @param h height for the synth view
     * @return a new view, initialized with the provided dimensions.
     */
    View getNativeSynthView(Map<String,Object> map, float w, float h);
}
