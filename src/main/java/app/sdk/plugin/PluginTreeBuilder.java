/*
 * Declares a contract that extends SessionSdk.Callbacks, so one implementing object also serves as
 * a callbacks instance. Its methods take Views, Points or maps, returning Views, Map<String,
 * Object> trees, rectangle lists or container checks; getPluginContainerViewOrNull may return
 * null.
 */
package app.sdk.plugin;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import java.util.List;
import java.util.Map;

import glassbox.sdk.SessionSdk;

public interface PluginTreeBuilder extends SessionSdk.Callbacks {

    void shouldUseNodeChain(boolean shouldUse);
    List<Rect> getOnlyGlaMaskingRect();
    Map<String, Object> fetchMapTree(View renderTree);
    boolean isPluginContainerView(View pluginView);
    View fetchPluginTreeView(View viewGroup);
    View mapToPluginTree(Map<String, Object> renderTree);
    View fetchDialogPluginTreeView(Point origin, View optionalSourceView);
    Map<String, Object> fetchDialogMapTree(Point point, View viewGroup);
    View getPluginContainerViewOrNull(View v);
}
