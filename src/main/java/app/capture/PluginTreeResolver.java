/*
 * Front for the plugin tree engine taken from the service registry: converts views to map trees or
 * plugin tree views, converts map trees back to views, and fetches masking rectangles. The
 * visibility variants pass the top-left corner of the view's visible bounds to the engine's dialog
 * methods. Only getGlaMaskingRects checks isAvailable first; the other methods call the engine
 * directly.
 */
package app.capture;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import java.util.List;
import java.util.Map;

import app.event.info.PluginViewTree;
import com.app.sdk.finder.ViewFinder;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.sdk.plugin.PluginTreeBuilder;
import touch.EventCounter;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

public class PluginTreeResolver implements ViewFinder {


  public static final Logger LOG = LoggerFactory.getLogger(PluginTreeResolver.class);

  public final PluginTreeBuilder pluginEngine;

  public PluginTreeResolver(ServiceRegistry agent) {
    // The engine registered at id 29 may be absent; isAvailable reports whether one was set.
    this.pluginEngine = (PluginTreeBuilder) agent.getService(29);
  }

  @Override
  public View findView(PluginViewTree potentialView) {
    // Rebuilds a view from the map tree held by the PluginViewTree.
    return toPluginView(potentialView.getPluginTree());
  }


  public Map<String, Object> getMapTree(View view) {
    return pluginEngine.fetchMapTree(view);
  }

  public View getPluginTreeView(View view) {
    return pluginEngine.fetchPluginTreeView(view);
  }

  /**
   * Visible bounds (40,200,400,800) give the location (40,200) passed to the dialog lookup.
   */
  public Map<String, Object> getVisibleMapTree(View view) {
    final Rect visibleBounds = ViewUtils.getVisibleBounds(view);
    final Point point = new Point(visibleBounds.left, visibleBounds.top);
    return getDialogMapTree(point, view);
  }

  public boolean isPluginContainer(View view) {
    return pluginEngine.isPluginContainerView(view);
  }

  public View getPluginContainer(View view) {
    return pluginEngine.getPluginContainerViewOrNull(view);
  }

  public View getDialogPluginTreeView(Point location, View view) {
    return pluginEngine.fetchDialogPluginTreeView(location, view);
  }

  public Map<String, Object> getDialogMapTree(Point location, View view) {
    return pluginEngine.fetchDialogMapTree(location, view);
  }

  /**
   * useVisibility selects the dialog lookup at the visible top-left corner; otherwise the plain
   * view lookup is used.
   */
  public View getPluginTreeViewAt(View view, boolean useVisibility) {
    if (useVisibility) {
      final Rect visibleBounds = ViewUtils.getVisibleBounds(view);
      final Point point = new Point(visibleBounds.left, visibleBounds.top);
      return getDialogPluginTreeView(point, view);
    } else {
      return getPluginTreeView(view);
    }
  }

  /**
   * isDialog selects the visibility-based lookup; it gives the same result as getMapTreeAt with
   * useVisibility true.
   */
  public Map<String, Object> getMapTreeFor(boolean isDialog, View view) {
    if (isDialog) {
      return getVisibleMapTree(view);
    } else {
      return getMapTree(view);
    }
  }

  public Map<String, Object> getMapTreeAt(View view, boolean useVisibility) {
    if (useVisibility) {
      final Rect visibleBounds = ViewUtils.getVisibleBounds(view);
      final Point point = new Point(visibleBounds.left, visibleBounds.top);
      return getDialogMapTree(point, view);
    } else {
      return getMapTree(view);
    }
  }

  /**
   * Without an engine it records a handler error on the counter, when one is given, and returns
   * null. A null result from the engine is also returned as null, and the elapsed time is logged
   * only on success.
   */
  public List<Rect> getGlaMaskingRects(EventCounter eventCounter) {
    if (!isAvailable()) {
      if (eventCounter != null) {
        eventCounter.increment("Handler Error",
            "External platform plugin engine was not set");
      }
      return null;
    }
    final long start = System.currentTimeMillis();
    final List<Rect> maskingRects = pluginEngine.getOnlyGlaMaskingRect();
    if (maskingRects != null) {
      LOG.log('d', "Handler successfully retrieved rects. Time: %d ms",
          System.currentTimeMillis() - start);
      return maskingRects;
    }
    return null;
  }

  @Override
  public boolean isAvailable() {
    return pluginEngine != null;
  }

  public View toPluginView(Map<String, Object> map) {
    return pluginEngine.mapToPluginTree(map);
  }

  public void setUseNodeChain(boolean use) {
    pluginEngine.shouldUseNodeChain(use);
  }
}
