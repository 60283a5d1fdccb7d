/*
 * Routes views to a list of per-type adapters that hook them for UI analytics, with a hash tracker
 * appended last. When a screen stops, the window's view tree is walked breadth-first and each view
 * is offered to every adapter that claims its class. Single views go through adapt, which uses
 * only the first match. Views reported as added are only recorded in the tracker. A configuration
 * result can drop the text-field adapter for later scans.
 */
package brinoria.g51743671.se3c65e91.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import agent.config.Listeners;
import app.config.Config;
import app.config.MonitorConfig;
import app.config.Policy;
import app.event2.EventAction;
import app.event2.EventSink;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import latch.UiExecutor;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import brinoria.g51743671.se3c65e91.viewpager.TraversalFactory;
import brinoria.g51743671.se3c65e91.viewpager.Traverser;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;
import webview.delegate.DomEventReporter;

public class AdapterManager  implements ViewAdapterListener, Listeners.ScreenRenderListener, Listeners.ActivityViewListener, ViewAddedListener, Policy {

    /**
     * Offers each visited view to every adapter whose isClassExcluded accepts its class, not just
     * the first, and always continues into the rest of the tree.
     */
    public class ScanCallback2 extends Traverser.TrackerCallback {
        @Override
        public Traverser.VisitResult visit(View view, int level) {
            for (ViewFilter adapter : adapters) {

                if (adapter.isClassExcluded(view.getClass())) {
                    boolean adapted = adapter.track(view);
                    if (adapted) LOG.log('i', "View adapted type:%s hash:%d", view.getClass().getSimpleName(), view.hashCode());
                }
            }
            return Traverser.VisitResult.Continue;
        }
    }

    public static final Logger LOG = LoggerFactory.getLogger(AdapterManager.class);
    public ScanCallback2 scanCallback = new ScanCallback2();
    /**
     * Order matters: findAdapter returns the first adapter claiming a class, and the tracker is
     * always last.
     */
    public Collection<ViewFilter> adapters;

    /**
     * With the default ViewTracker, isClassExcluded is false for every class, so lookups and scans
     * never select it; it only answers isTracked and records added views.
     */
    public ViewFilter registry;

    public AdapterManager(EventSink sink, UiExecutor scheduler, DomEventReporter reporter, ViewStackManager windowMonitor) {
        adapters = new ArrayList<ViewFilter>();
        adapters.add(new EditTextAdapter(sink, windowMonitor));
        adapters.add(new WebViewAdapter(reporter, scheduler));
        registry = new ViewTracker();
        adapters.add(registry);
    }

    /**
     * Uses the caller's collection itself and appends the registry to it, so that collection must
     * be mutable and is changed for the caller.
     */
    public AdapterManager(Collection<ViewFilter> adapters, ViewFilter registry) {
        this.adapters = new ArrayList<ViewFilter>();
        this.adapters = adapters;
        this.adapters.add(registry);
        this.registry = registry;
    }

    /**
     * Linear scan in list order; with the default constructor a class is checked against the
     * text-field adapter before the WebView adapter. Returns null when nothing claims the type.
     */
    public final ViewFilter findAdapter(Class<?> type) {
        for(ViewFilter adapter : adapters) {
            if (adapter.isClassExcluded(type))
                return adapter;
        }

        return null;
    }

    @Override
    public boolean isAdapted(View view) {
        for(ViewFilter adapter : adapters) {
            if (adapter.isTracked(view))
                return true;
        }

        return false;
    }

    @Override
    public boolean adapt(View view) {
        boolean adapted = false;
        // Only the first matching adapter is used here, unlike the scan callback, which tries them
        // all.
        ViewFilter adapter = findAdapter(view.getClass());
        if (adapter != null) {
            adapted = adapter.track(view);
            if (adapted)
                LOG.log('i', "view adapted type:%s hash:%d", view.getClass().getSimpleName(), view.hashCode());
        }

        return adapted;
    }

    @Override
    public void onScreenStart(Object handle, Activity activity,
                              String prefix) {
        LOG.log('d', "onActivityAppear");
    }

    public final void scanViewTree(View parent) {
        TraversalFactory.getInstance().breadthFirst().traverse(parent, scanCallback);
    }

    @Override
    public void onScreenStop(Object handle, Activity activity,
                             String prefix) {
        View parentView = ViewUtils.getRootView(activity.getWindow());

        // A root that is not a ViewGroup is skipped without scanning.
        if (parentView instanceof  ViewGroup) {
            //traverse the viewTree and scan for the exist webViews and adapt them if needed
            LOG.log('i', "begin views scanning started at %d", System.currentTimeMillis());
            scanViewTree(parentView);
            LOG.log('i', "view scanning ended at %d", System.currentTimeMillis());
        }
    }

    @Override
    public void onViewCreated(Object sender, Activity activity, String prefix) {
    }

    @Override
    public void onViewDestroyed(Object sender, Activity activity, String prefix) {
    }

    @Override
    public void onViewAdded(View view) {
        registry.track(view);
    }

    @Override
    public void onViewChanged(Object sender, Activity activity, String prefix) {
        // Acts on the focused view only; for an EditTextAdapter, isExcluded sends the focus-lost
        // report from the view's wrapping listener, and the result is ignored.
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null)
            return;

        ViewFilter adapter = findAdapter(focusedView.getClass());
        if (adapter == null)
            return;

        adapter.isExcluded(focusedView);
    }

    @Override
    public void onScreenReady(Object sender, Activity activity, String prefix) {
    }

    @Override
    public void onScreenRender(Object sender, Activity activity, String prefix) {
    }

    @Override
    public void onResult(Config result) {
        // A missing excludedActions key yields an empty list, so nothing is removed.
        List<String> excludedEventStrings = result.getValue("excludedActions", Collections.<String>emptyList());
        Collection<EventAction> excludedEvents = MonitorConfig.parseEventTypes(excludedEventStrings);
        if (excludedEvents.contains(EventAction.SetText)) {


            // Removing through the iterator avoids a ConcurrentModificationException; listeners
            // already installed on views stay in place.
            for (Iterator<ViewFilter> it = adapters.iterator(); it.hasNext();) {
                ViewFilter f = it.next();
                if (f instanceof EditTextAdapter) {
                     it.remove();
                }
            }
        }
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.POLICY_VALUES;
    }


}
