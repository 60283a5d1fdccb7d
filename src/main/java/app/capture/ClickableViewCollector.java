/*
 * Walks a view tree as a traversal visitor and collects the on-screen rectangles of clickable
 * views, plus views whose selector contains that of a date or time picker seen earlier. Each
 * visited view first prunes earlier entries whose rectangles it fully covers while opaque, so
 * pruning assumes a view visited later is drawn above the views collected before it. Masked views
 * that omit analytics are skipped, but their children are still visited. Callers read
 * clickableViews after the traverser returns.
 */
package app.capture;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;

import java.lang.ref.WeakReference;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Collection;

import glassbox.sdk.ScreenEvent;
import app.event.info.ClickableView;
import agent.config.SensitiveMaskManager;
import agent.config.ViewBinder;
import agent.config.ViewRule;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import brinoria.g51743671.se3c65e91.viewpager.Traverser.ClickmapConfig;
import brinoria.g51743671.se3c65e91.viewpager.Traverser.ClickmapConfig.ClickmapConfigBuilder;
import brinoria.g51743671.se3c65e91.viewpager.Traverser.ViewCollectorVisitor;
import brinoria.g51743671.se3c65e91.viewpager.Traverser.VisitResult;

public class ClickableViewCollector extends ViewCollectorVisitor {

  /**
   * Placeholder selector held until a picker is visited; pickerFound guards its use in visitView.
   */
  public static final String NOT_SET_SELECTOR = "selectorNotSet";

  public final ClickmapConfig clickmapConfig;
  public final Rect screenBounds;
  public final ViewBinder viewFinder;
  public final ViewRule selectorOptions;
  public final SelectorBuilderSettings settings;
  public Collection<ClickableView> clickableViews = new ArrayList<>();
  public boolean pickerFound = false;
  public String pickerSelector = NOT_SET_SELECTOR;

  public ClickableViewCollector(ViewBinder binder,
                                DisplayMetrics displayMetrics,
                                SelectorBuilderSettings settings,
                                ViewRule selectorOptions) {
    // Screen rectangle in pixels, e.g. a 1080x1920 display gives (0,0,1080,1920); collected
    // rectangles are clipped to it.
    screenBounds = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
    this.viewFinder = binder;
    this.settings = settings;
    this.selectorOptions = selectorOptions;

    // Tells the traverser to report both clickable views and pickers.
    ClickmapConfigBuilder builder = new ClickmapConfigBuilder();
    builder.includeClickable = true;
    builder.includePickers = true;
    clickmapConfig = builder.build();

  }

  /**
   * Only a fully opaque view (alpha exactly 1) removes entries, so a half-transparent overlay
   * keeps what lies under it. Matches are gathered in a separate list and removed afterwards, so
   * the collection is not modified while it is being iterated.
   */
  public final void removeViewsCovered(View view, Rect rect) {
    if (view.getAlpha() == 1.0 && !clickableViews.isEmpty()) {

      Collection<ClickableView> coveredItems = new ArrayList<>();
      for (ClickableView item : clickableViews) {
        final Rect other = item.getRect();
        if (rect.contains(other)) {
          coveredItems.add(item);
        }
      }

      clickableViews.removeAll(coveredItems);
    }
  }

  @Override
  public ClickmapConfig getConfig() {
    return clickmapConfig;
  }

  public Collection<ClickableView> getClickableViews() {
    return clickableViews;
  }

  public final boolean isPicker(View view) {
    return (view instanceof DatePicker) || (view instanceof TimePicker);
  }

  @Override
  public SelectorBuilderSettings getSettings() {
    return settings;
  }

  public VisitResult visitView(final String selector, final String accessPath, View view, int depth) {

    // An invisible view hides its whole subtree, so its children are not visited.
    if (!ViewUtils.isVisible(view)) {
      return VisitResult.IgnoreChildren;
    }

    final Rect visibleRect = ViewUtils.getVisibleBounds(view);

    // Pruning runs before the clickability test, so even a non-clickable opaque container hides
    // the views it covers.
    removeViewsCovered(view, visibleRect);

    final Pair<WeakReference<View>, ScreenEvent> viewPair = viewFinder.createViewPair(view, selectorOptions, selector);
    // Returning Continue still visits the masked view's descendants; only this view is left out.
    if (SensitiveMaskManager.hasSensitiveMask(viewPair) && viewPair.second.isOmitAnalytics()) {
      return VisitResult.Continue;
    }


    // && binds tighter than ||, so the test is (picker seen and selector under it) or clickable,
    // then on screen. intersect clips visibleRect in place and returns false when there is no
    // overlap, so the stored rectangle is the clipped one: visible (1000,0,1200,100) on a
    // 1080-wide screen is stored as (1000,0,1080,100).
    if ((pickerFound && selector.contains(pickerSelector) || ViewUtils.isClickable(view))
        && visibleRect.intersect(screenBounds)) {
      clickableViews.add(new ClickableView(selector, accessPath, visibleRect));
    }

    // Set after the check, so the picker itself is collected only if clickable, while later views
    // whose selectors contain its selector are collected. Only the latest picker is remembered.
    if (isPicker(view)) {
      pickerFound = true;
      pickerSelector = selector;
    }

    return VisitResult.Continue;
  }


  @Override
  public VisitResult visitObject(String selector, final String accessPath, Object object, int depth) {
    // Any object that is not a View throws ClassCastException here.
    return visitView(selector, accessPath, (View) object, depth);
  }

}
