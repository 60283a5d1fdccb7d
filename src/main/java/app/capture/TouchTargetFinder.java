/*
 * Finds which view a recorded touch landed on and attaches it to the event. handleEvent picks a
 * start view, builds a visitor for the event category (a point hit test for taps, long presses and
 * zooms, a start and end point test for swipes and scrolls), lets the Traverser walk the hierarchy
 * with it, and reads the winning view from the shared TouchState. Each visitor reports candidates
 * through TouchState.record, so the last recorded view wins, and consumeState must follow each
 * walk to read and reset it. When the winner is a plugin container, its plugin root is walked
 * again and that result replaces the first if it found anything.
 */
package app.capture;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import glassbox.sdk.HybridBridge;
import agent.config.ViewBinder;
import app.config.Config;
import app.config.Policy;
import app.event.info.EventInfo;
import app.event.info.PluginViewStore;
import app.event.info.PluginViewTree;
import app.event.info.TrackerListener;
import app.event2.EventAction;
import brinoria.g51743671.se3c65e91.exception.PlainException;
import brinoria.g51743671.se3c65e91.lifecycle.ScreenNameTracker;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.reflection.Reflection;
import touch.TouchEventInfo;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import app.core.sdk.view.tagging.ViewTagAccessor;
import brinoria.g51743671.se3c65e91.viewpager.Traverser;
import brinoria.g51743671.se3c65e91.viewpager.Traverser.TrackerCallback;
import brinoria.g51743671.se3c65e91.viewpager.Traverser.VisitResult;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

/**
 * Configuration arrives through onResult, which sets the search radius and the textual search flag
 * that each CoordinateVisitor copies when it is created.
 */
public class TouchTargetFinder extends EventHandler2 implements Policy {
    /**
     * Config key read in onResult; its value, 100 pixels by default, is how far a single leaf
     * child may lie from the touch point and still count as hit.
     */
    public static final String PIXEL_RADIUS_KEY = "pixelRadiusSettingConfig";
    public static final int DEFAULT_PIXEL_RADIUS = 100;

    /**
     * Config key for the flag that makes a clickable group report a visible TextView inside it
     * instead of itself; MAX_SIBLING_DEPTH bounds how deep findTextualView descends for it.
     */
    public static final String SEARCH_TEXTUAL_KEY = "searchTextualValueOnClick";
    public static final int MAX_SIBLING_DEPTH = 4;

    // Event descriptions for touch event traversal
    public static final String COORDINATE_VIEW = "coordinateView";
    public static final String SCROLLABLE_VIEW = "scrollableView";

    // Event reasons for coordinate view traversal
    public static final String TAP_VIEW_SET = "tapViewSet";  // Default / fallback
    /**
     * Each reason below is stored as viewSet in the metadata of the view a CoordinateVisitor
     * records, so the extras show which rule chose the target.
     */
    public static final String SET_TEXTUAL_SIBLING_VIEW = "setTextualSiblingView";
    public static final String CHILD_VIEW_INTERSECTS = "childViewIntersects";
    public static final String VIEW_WEB_VIEW = "viewWebView";
    public static final String VIEW_FUNCTIONAL = "viewFunctional";
    public static final String VIEW_GROUP_OVERLAY = "viewGroupOverlay";
    public static final String VIEW_TAG = "viewTag";

    // Event reasons for scrollable view traversal
    public static final String UNIQUE_VIEW_GROUP = "uniqueViewGroup";
    public static final String NON_SCROLLABLE_VIEW = "nonScrollableView";
    /**
     * Reason recorded when the touched view group is treated as a plugin container
     * (used for Jetpack Compose hosted content).
     */
    public static final String JETPACK_COMPOSE_VIEW = "jetpackComposeView";

    public static final Logger logger = LoggerFactory.getLogger(TouchTargetFinder.class);
    public static final String className = "T";
    public final HybridBridge hybridConfig;
    public final ScreenNameTracker screenTracker;
    public final ViewBinder screenNameResolver;
    public final PluginTreeResolver clickHelper;
    /**
     * Shared by both visitors and handleEvent: visitors write into it during a walk and
     * handleEvent drains it with consumeState, so walks on one instance must not overlap.
     */
    public final TouchState touchState = new TouchState();
    /**
     * Not final, so it can be replaced; ScrollableVisitor uses it to spot plain layout groups.
     */
    public TouchTargetFinder.ViewClassMatcher viewClassMatcher;
    public final Traverser<View> viewWalker;
    public final ViewTagAccessor viewTags;
    /**
     * Overwritten by onResult; until then the defaults apply.
     */
    public int pixelRadius = DEFAULT_PIXEL_RADIUS;
    public boolean searchTextualValue;

    /**
     * Services 28 and 7 are fetched from the registry by numeric id and cast, so a service of
     * another type makes the constructor throw.
     */
    public TouchTargetFinder(ServiceRegistry registry, HybridBridge hybridMetricsHandler,
                             Traverser<View> viewWalker, ViewTagAccessor viewTags) {
        this.hybridConfig = hybridMetricsHandler;
        this.viewWalker = viewWalker;
        this.viewTags = viewTags;
        // The default matcher compares runtime classes with ==, so a subclass of FrameLayout, for
        // example, does not match FrameLayout.class.
        this.viewClassMatcher = new TouchTargetFinder.ViewClassMatcher() {
            @Override
            public boolean matchesViewClass(View view, Class<? extends ViewGroup> clazz) {
                return clazz == view.getClass();
            }
        };
        this.screenTracker = (ScreenNameTracker) registry.getService(28);
        this.screenNameResolver = (ViewBinder) registry.getService(7);
        this.clickHelper = new PluginTreeResolver(registry);
    }

    public static Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.POLICY_VALUES;
    }

    @Override
    public String toString() {
        return className;
    }

    /**
     * Looks up the plugin tree cached for this view by its hashCode; if none exists or its root is
     * null, asks the store to build one from the view with clickHelper and the event's silent
     * flag. Returns that tree's root, or null when neither step yields one, which handleEvent
     * turns into an exception.
     */
    public final View findTargetView(EventInfo originInfo, View rootView) {
        int viewHash = rootView.hashCode();
        PluginViewStore pluginStore = originInfo.getMetrics();
        PluginViewTree pluginTree = pluginStore.findByViewHash(viewHash);
        View targetView = pluginTree != null ? pluginTree.getRootView() : null;
        if (targetView == null) {
            PluginViewTree temp = pluginStore.createCPluginDataFromView(rootView, clickHelper, originInfo.getSilent());
            targetView = temp != null ? temp.getRootView() : null;
        }
        return targetView;
    }

    /**
     * True only for a Tap or LongPress whose touch info reports movement and whose caller passed
     * true; createVisitor passes true only on the plugin-root walk of a non-silent event.
     * getGesturePoint then uses view-local getX/getY instead of raw coordinates.
     */
    public final boolean isTapGesture(EventAction eventType, TouchEventInfo touchInfo, boolean isShallowScan) {
        return isShallowScan && (eventType == EventAction.Tap || eventType == EventAction.LongPress) && touchInfo.hasMoved();
    }

    /**
     * A null touch info yields the point (0,0) rather than failing, so a missing end point for a
     * swipe still produces a visitor.
     */
    public PointF getGesturePoint(EventAction eventType, TouchEventInfo touchInfo, boolean isShallowScan) {
        if (touchInfo == null) {
            return new PointF(0, 0);
        }
        return isTapGesture(eventType, touchInfo, isShallowScan)
                ? new PointF(touchInfo.getX(), touchInfo.getY())
                : new PointF(touchInfo.getRawX(), touchInfo.getRawY());
    }

    /**
     * Keeps the event's own view unless the event is deferred and its store is an F-Plugin store;
     * then the view registered as F-Plugin_Activity replaces it when present, and a deferred
     * F-Plugin event without one still gets eventInfo.getView().
     */
    public final View resolveTargetView(EventInfo eventInfo) {
        View view = eventInfo.getView();
        PluginViewStore pluginViewStore = eventInfo.getMetrics();
        if (!eventInfo.getDeferred() || !pluginViewStore.isFPlugin()) {
            return view;
        }

        View activity = pluginViewStore.getViewByType("F-Plugin_Activity");
        if (activity != null) {
            view = activity;
        }
        return view;
    }

    /**
     * Runs one walk and drains the shared state in a single call, returning the last recorded view
     * and its metadata, both null if nothing was recorded.
     */
    public final Pair<View, Map<String, Object>> runVisitor(View rootView, Traverser.VisitState<View> visitor) {
        viewWalker.traverse(rootView, visitor);
        return touchState.consumeState();
    }

    /**
     * pointA comes from the source target and pointB from the target reference; only the scroll
     * visitor uses pointB, as the end of the gesture, and any other category returns null.
     */
    public final Traverser.VisitState<View> createVisitor(EventInfo eventInfo, View view, boolean isShallowScan) {
        EventAction eventType = eventInfo.getCategory();

        // Combines the plugin-pass flag with a non-silent event; it is passed where
        // getGesturePoint expects isShallowScan.
        boolean isTapGesture = isShallowScan && !eventInfo.getSilent();
        PointF pointA = getGesturePoint(eventType, eventInfo.getSourceTarget(), isTapGesture);
        PointF pointB = getGesturePoint(eventType, eventInfo.getTargetRef(), isTapGesture);

        switch (eventType) {
            case Tap:
            case LongPress:
            case ZoomIn:
            case ZoomOut:
                final PointF point = pointA;
                final View targetView = view;
                // The visitor copies pixelRadius and searchTextualValue now, so a later onResult
                // only affects visitors made afterwards.
                return new CoordinateVisitor(point.x, point.y, targetView, pixelRadius, searchTextualValue);
            case Swipe:
            case Scroll:
                return new ScrollableVisitor(pointA.x, pointA.y, pointB.x, pointB.y);
            default:
                return null;
        }
    }

    /**
     * Returns Processed without work for non-touch triggers, throws PlainException when the first
     * walk records no view or a plugin container has no root, and returns Discard only for a
     * sensitive WebView while hybrid mode is on.
     */
    @Override
    public EventHandler2.DetectorResult handleEvent(final EventInfo eventInfo, TrackerListener.TriggerType triggerType) throws PlainException {
        if (TrackerListener.TriggerType.Touch != triggerType) {
            logger.log('d', "Event does not have view skipping");
            return DetectorResult.Processed;
        }
        View mutatedView = resolveTargetView(eventInfo);
        Traverser.VisitState<View> sourceVisitor = createVisitor(eventInfo, mutatedView, false);

        // Traverse the originView searching for a coordinate intersected view
        viewWalker.traverse(mutatedView, sourceVisitor);

        // Consume last registered touched view and metadata
        Pair<View, Map<String, Object>> touchState = this.touchState.consumeState();
        // consumeState has already reset the shared state, so the plugin walk below starts empty.
        View lastTouchedView = touchState.first;
        if (lastTouchedView == null) {
            throw new PlainException(String.format("No view associated with last event: %s", eventInfo));
        }

        // For plugin containers, resolve the plugin root view and search it again
        if (isTapEligible(lastTouchedView)) {
            // A plugin container found by the first walk is replaced by its plugin root, which is
            // walked again with isShallowScan set so moved taps use local coordinates.
            View targetView = findTargetView(eventInfo, lastTouchedView);
            if (targetView == null) {
                throw new PlainException(String.format("pluginSynthRootView of type C-Plugin returned as NULL with last event: %s", eventInfo));
            }
            Traverser.VisitState<View> targetVisitor = createVisitor(eventInfo, targetView, true);

            // Traverse the plugin root view searching for a coordinate intersected view
            viewWalker.traverse(targetView, targetVisitor);

            // Consume last registered touched view and metadata
            Pair<View, Map<String, Object>> pluginState = this.touchState.consumeState();
            // If the plugin pass records nothing, the view and metadata from the first pass are kept.
            touchState = pluginState.first != null ? pluginState : touchState;
            // The view and the extras stay paired: both come from whichever pass supplied the
            // view.
            lastTouchedView = touchState.first;
        }

        Logger logger = getLogger();
        if (logger.isDebugEnabled()) {
            logger.log('i', "User clicked on  %s", lastTouchedView.getClass().getSimpleName());
        }
        eventInfo.setParentView(lastTouchedView);
        eventInfo.addExtras(touchState.second);

        if (sourceVisitor instanceof CoordinateVisitor) {
            // The scrollable ancestor comes from the first walk's visitor only; for swipes and
            // scrolls setViewRef is not called.
            eventInfo.setViewRef(((CoordinateVisitor) sourceVisitor).weakView);
        }


        // WebView targets: refresh the screen state and handle hybrid mode
        if (lastTouchedView instanceof WebView) {
            // A fresh screen-name state is compared with the one stored on the event; only a
            // change updates its callback and transition.
            ScreenNameTracker.ScreenNamesState screenNamesState = this.screenTracker.createState();
            if (!eventInfo.getTouchState().equals(screenNamesState)) {
                eventInfo.setCallback(screenNamesState);
                eventInfo.setTransition(this.screenNameResolver.toTransition(screenNamesState));
            }
            if (this.hybridConfig.isHybridModeEnabled()) {
                // In hybrid mode a WebView whose resolved policy is sensitive ends handling with
                // Discard before any extras are added.
                if (eventInfo.getViewInfo().resolvePolicy(lastTouchedView, null, false).isSensitive()) {
                    logger.log('d', "Discard event in hybrid mode for sensitive WebView event=%s triggerMethod=%s", eventInfo, triggerType);
                    return DetectorResult.Discard;
                }
            }
            logger.log('d', "View is unmasked, handling it from native side as well as hybrid");
            // Both extras use the same key; in hybrid mode a second call with the tracked WebView
            // count follows the first.
            eventInfo.addExtra("HYBRID_WEB_VIEW_NATIVE_RECORD", String.format("Recording hybrid webview as webview at screen %s is set as unmask", eventInfo.getTouchState()));
            if (this.hybridConfig.isHybridModeEnabled()) {
                eventInfo.addExtra("HYBRID_WEB_VIEW_NATIVE_RECORD", String.format("Hybrid replay enabled but webview at screen %s isn't tracked. currently tracked webview count is %d", eventInfo.getTouchState(), this.hybridConfig.trackedViewCount()));
            }
        }
        return DetectorResult.Processed;
    }

    /**
     * Whether the plugin tree resolver is available and treats the view as a plugin container.
     */
    public boolean isTapEligible(View view) {
        return this.clickHelper.isAvailable() && this.clickHelper.isPluginContainer(view);
    }

    public final boolean isInstanceOf(String typeName, View view) {
        return Reflection.getInstance().instanceOf(typeName, view);
    }

    @Override
    public void onResult(Config config) {
        // Missing keys fall back to a 100 pixel radius and false.
        this.pixelRadius = config.get(PIXEL_RADIUS_KEY, Integer.valueOf(DEFAULT_PIXEL_RADIUS));
        this.searchTextualValue = config.get(SEARCH_TEXTUAL_KEY, Boolean.valueOf(false));
    }

    /**
     * Lets ScrollableVisitor decide whether a view counts as a given plain layout class; the
     * constructor supplies an exact-class test.
     */
    public interface ViewClassMatcher {
        boolean matchesViewClass(View view, Class<? extends ViewGroup> clazz);
    }

    /**
     * Holds the current walk's winning view: each record replaces the previous view and metadata,
     * so the last candidate recorded wins.
     */
    public static class TouchState {

        public View lastView;
        /**
         * Counts record calls since the last consume, not tree depth; metadata stores the count
         * after incrementing, so the first record in a walk has depth 1 and a third has depth 3.
         */
        public int eventDepth = 0;
        public Map<String, Object> eventMetadata;

        public TouchState() {
        }

        public boolean isEmpty() {
            return this.lastView == null;
        }

        public View getLastView() {
            return this.lastView;
        }

        /**
         * Returns the current view and metadata and resets all three fields, so the next walk
         * starts empty; a walk with no record yields a pair of nulls.
         */
        public Pair<View, Map<String, Object>> consumeState() {
            Pair<View, Map<String, Object>> data = new Pair<>(this.lastView, this.eventMetadata);
            this.eventDepth = 0;
            this.lastView = null;
            this.eventMetadata = null;
            return data;
        }

        public int getDepth() {
            return eventDepth;
        }

        public void record(String event, String viewSet, View lastView) {
            this.lastView = lastView;
            this.eventMetadata = buildMetadata(event, viewSet, ++eventDepth, lastView);
        }

        /**
         * Builds a new map per record, for example {event=coordinateView, viewSet=viewTag,
         * depth=1, viewClass=Button}.
         */
        public final Map<String, Object> buildMetadata(String event, String viewSet, int depth, View view) {
            HashMap<String, Object> metadata = new HashMap<>();
            metadata.put("event", event);
            metadata.put("viewSet", viewSet);
            metadata.put("depth", depth);
            metadata.put("viewClass", view.getClass().getSimpleName());
            return metadata;
        }


    }

    /**
     * Hit-tests a point for taps, long presses and zooms, preferring tagged views, WebViews,
     * clickable groups or a TextView inside one, plugin containers and hit single children, and
     * falling back to the touched leaf.
     */
    public class CoordinateVisitor extends TrackerCallback {

        public final float x;
        public final float y;
        public final int radius;
        /**
         * Visible bounds of the view the walk starts from, fixed at construction; overlapsHalf
         * compares each hit leaf against them.
         */
        public final Rect bounds;
        public final boolean searchTextual;
        /**
         * First scrollable ViewGroup found containing the point, set at most once per visitor and
         * handed to the event as its view reference.
         */
        public WeakReference<View> weakView;

        public CoordinateVisitor(float x, float y, View visitDeep, int radius, boolean searchTextual) {
            this.x = x;
            this.y = y;
            this.bounds = ViewUtils.getVisibleBounds(visitDeep);
            this.radius = radius;
            this.searchTextual = searchTextual;
        }

        /* --- Analysis (search) helpers --- */
        public final boolean hasSingleNonGroupChild(ViewGroup parent) {
            return parent.getChildCount() == 1 && !(parent.getChildAt(0) instanceof ViewGroup);
        }

        /**
         * Depth-first search for the first visible TextView, trying children in index order. The
         * TextView test runs before the depth limit, so with MAX_SIBLING_DEPTH 4 a TextView at
         * depth 5 is still returned while any other view at depth 5 ends that branch; an invisible
         * view ends its branch at once.
         */
        public final View findTextualView(View view, int depth) {
            if (!ViewUtils.isViewVisible(view)) {
                return null;
            }

            if (view instanceof TextView) {
                getLogger().log('d', "Textual View found on depth: %s", depth);
                return view;
            }
            if (depth > MAX_SIBLING_DEPTH) {
                getLogger().log('d', "Searching for sibling Textual View reached max depth limit: %s on View: %s", depth, view);
                return null;
            }

            getLogger().log('d', "No textual sibling on depth: %s", depth);
            ++depth;

            if (view instanceof ViewGroup vp) {
                int count = vp.getChildCount();

                for (int i = 0; i < count; ++i) {
                    View r = findTextualView(vp.getChildAt(i), depth);
                    if (r != null) {
                        return r;
                    }
                }
            }

            // Reached for leaves that are not TextViews and for groups none of whose children hold
            // one.
            logger.log('d', "Current View on depth: %s Not a ViewGroup returning NULL", depth);
            return null;
        }

        /**
         * Clamps the touch point into the view's visible bounds and compares the squared distance
         * to that clamped point with radius squared. Example: bounds left 200, point x 120 with y
         * inside, radius 100: dx 80, 6400 <= 10000, so within; a point inside the bounds has
         * distance 0.
         */
        public final boolean isWithinRadius(View current) {
            Rect bounds = ViewUtils.getVisibleBounds(current);
            float closestX = this.x < (float) bounds.left ? (float) bounds.left : (this.x > (float) bounds.right ? (float) bounds.right : this.x);
            float closestY = this.y < (float) bounds.top ? (float) bounds.top : (this.y > (float) bounds.bottom ? (float) bounds.bottom : this.y);
            float distanceX = closestX - this.x;
            float distanceY = closestY - this.y;
            float distanceSquared = distanceX * distanceX + distanceY * distanceY;
            return distanceSquared <= this.radius * this.radius;
        }

        public final boolean isClickableView(View view) {
            return ViewUtils.isClickable(view);
        }

        public final boolean isVisibleView(View view) {
            return view.getVisibility() == View.VISIBLE;
        }

        /**
         * Called only when the group has a child; returns that first child if it is visible and
         * within the radius, otherwise null.
         */
        public final View firstChildIfHit(ViewGroup parent) {
            View firstChild = parent.getChildAt(0);
            return isVisibleView(firstChild) && isWithinRadius(firstChild) ? firstChild : null;
        }

        /**
         * Each child starts a fresh search at depth 0, and the first child that yields a TextView
         * wins.
         */
        public final View findTextualInChildren(ViewGroup current) {
            int count = current.getChildCount();

            for (int i = 0; i < count; ++i) {
                View tagged = this.findTextualView(current.getChildAt(i), 0);
                if (tagged != null) {
                    return tagged;
                }
            }

            return null;
        }

        /**
         * Integer test against the start view's bounds: the current view must be taller than half
         * the start view, and its right edge must lie more than half the start view's width past
         * the start view's left edge. Example: start 1000 wide and 2000 high from 0, view 1200
         * high with right edge 600: 1000 < 1200 and 500 < 600, so true.
         */
        public final boolean overlapsHalf(Rect touched, Rect actual) {
            int heightActual = touched.bottom - touched.top;
            int diffActual = actual.bottom - actual.top;
            int widthActual = touched.right - touched.left;
            int widthDiff = actual.right - touched.left;
            return heightActual / 2 < diffActual && widthActual / 2 < widthDiff;
        }

        /**
         * Wraps findTextualInChildren with logging; null means no visible TextView lay within the
         * depth limit.
         */
        public final View findTextualValue(ViewGroup current) {
            View tagged = this.findTextualInChildren(current);
            if (tagged != null) {
                getLogger().log('s', "Textual value found: %s", ViewUtils.toString(tagged));
                return tagged;
            } else {
                getLogger().log('s', "Textual value NOT found in view: %s",
                        ViewUtils.toString(current));
                return null;
            }
        }

        /**
         * Views that are invisible or miss the point return IgnoreChildren, so only views on the
         * hit path are examined. Groups mostly record and return Continue so deeper views can
         * replace them; tagged views, WebViews and plugin buttons return Stop.
         */
        @Override
        public VisitResult visit(View currentView, int depth) {
            if (currentView == null) {
                return VisitResult.Stop;
            } else {
                boolean isVisible = this.isVisibleView(currentView);
                Rect actualBounds = ViewUtils.getVisibleBounds(currentView);
                // The float point is cast to int, so 10.7 is tested as 10.
                if (isVisible && actualBounds.contains((int) this.x, (int) this.y)) {
                    // Only the first scrollable group visited on the hit path is kept, since later
                    // ones see weakView already set.
                    if (this.weakView == null && currentView instanceof ViewGroup && ViewUtils.isScrollable((ViewGroup) currentView)) {
                        this.weakView = new WeakReference<>(currentView);
                    }
                    if (TouchTargetFinder.this.viewTags.hasTag(currentView)) {
                        TouchTargetFinder.this.touchState.record(COORDINATE_VIEW, VIEW_TAG, currentView);
                        return VisitResult.Stop;
                    } else {
                        if (currentView instanceof ViewGroup) {
                            ViewGroup currentViewGroup = (ViewGroup) currentView;
                            if (currentViewGroup instanceof WebView) {
                                TouchTargetFinder.this.touchState.record(COORDINATE_VIEW, VIEW_WEB_VIEW, currentViewGroup);
                                return VisitResult.Stop;
                            }

                            if (ViewUtils.isClickable(currentViewGroup)) {
                                // With textual search on, the TextView inside the clickable group
                                // is recorded instead of the group and the walk continues.
                                if (this.searchTextual) {
                                    View textualNode = findTextualValue(currentViewGroup);
                                    if (textualNode != null) {
                                        TouchTargetFinder.this.touchState.record(COORDINATE_VIEW, SET_TEXTUAL_SIBLING_VIEW, textualNode);
                                        return VisitResult.Continue;
                                    }
                                }
                                TouchTargetFinder.this.touchState.record(COORDINATE_VIEW, VIEW_FUNCTIONAL, currentView);
                                // A clickable group stays recorded, but the walk goes on into it
                                // unless it is a plugin button view.
                                return ViewUtils.isPluginButtonView(currentView) ? VisitResult.Stop : VisitResult.Continue;
                            }

                            if (TouchTargetFinder.this.isTapEligible(currentViewGroup)) {
                                TouchTargetFinder.this.touchState.record(COORDINATE_VIEW, JETPACK_COMPOSE_VIEW, currentViewGroup);
                                return VisitResult.Continue;
                            } else if (currentViewGroup.getChildCount() > 0 && this.hasSingleNonGroupChild(currentViewGroup)) {
                                View targetView = this.firstChildIfHit(currentViewGroup);
                                Logger log = getLogger();
                                log.log('d', "current View: %s contain single none ViewGroup childView: %s attempting to fetch if intersects with the click coordinates", ViewUtils.toString(currentView), ViewUtils.toString(targetView));
                                if (targetView != null) {
                                    log.log('d', "childView: %s intersects with the click on the parent, applying to targetView and continue the iteration.", ViewUtils.toString(targetView));
                                    TouchTargetFinder.this.touchState.record(COORDINATE_VIEW, CHILD_VIEW_INTERSECTS, targetView);
                                    return VisitResult.Continue;
                                } else {
                                    return VisitResult.Continue;
                                }
                            } else {
                                return VisitResult.Continue;
                            }
                        } else if (TouchTargetFinder.this.touchState.getLastView() != null && (this.overlapsHalf(this.bounds, actualBounds) || !(currentView instanceof TextView))) {
                            return VisitResult.Stop;
                        } else {
                            // Otherwise the leaf is recorded: when nothing was recorded yet, or
                            // for a TextView not covering half the start view. The walk goes on
                            // only when the leaf covers half of the start bounds.
                            TouchTargetFinder.this.touchState.record(COORDINATE_VIEW, TAP_VIEW_SET, currentView);
                            return this.overlapsHalf(this.bounds, actualBounds) ? VisitResult.Continue : VisitResult.Stop;
                        }
                    }
                } else {
                    return VisitResult.IgnoreChildren;
                }
            }
        }

    }

    /**
     * Finds the view a swipe or scroll started on: it records each hit view that is a custom view
     * or a group other than an exact plain layout, the last one winning; a WebView ends the walk,
     * and a plain leaf is recorded only when nothing else was and the end point also lies inside
     * it.
     */
    public class ScrollableVisitor extends TrackerCallback {
        public final float endX;
        public final float endY;
        public final float startX;
        public final float startY;

        public ScrollableVisitor(float startX, float startY, float endX, float endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }

        /**
         * The start point is tested with int truncation; views that miss it, or are not visible
         * per ViewUtils.isVisible, have their children ignored.
         */
        @Override
        public VisitResult visit(View currentView, int depth) {
            if (currentView == null) {
                return VisitResult.Stop;
            } else if (!ViewUtils.isVisible(currentView)) {
                return VisitResult.IgnoreChildren;
            } else {
                Rect actualBounds = ViewUtils.getVisibleBounds(currentView);
                if (actualBounds.contains((int) this.startX, (int) this.startY)) {
                    if (currentView instanceof WebView) {
                        TouchTargetFinder.this.touchState.record(SCROLLABLE_VIEW, VIEW_WEB_VIEW, currentView);
                        return VisitResult.Stop;
                    } else {
                        boolean isViewGroup = currentView instanceof ViewGroup;
                        // Exact-class matches only: a subclass of LinearLayout counts as
                        // distinctive here, as does any custom view, leaf or not.
                        if ((!isViewGroup || TouchTargetFinder.this.viewClassMatcher.matchesViewClass(currentView,
                                FrameLayout.class) || TouchTargetFinder.this.viewClassMatcher.matchesViewClass(currentView,
                                LinearLayout.class) || TouchTargetFinder.this.viewClassMatcher.matchesViewClass(currentView,
                                RelativeLayout.class)) && !ViewUtils.isCustomView(currentView)) {
                            // Plain views record only when nothing is recorded yet, the view is a
                            // leaf and the gesture ends inside it; a swipe from a label onto
                            // another view records nothing here.
                            if (!TouchTargetFinder.this.touchState.isEmpty() || isViewGroup || !actualBounds.contains((int) this.endX, (int) this.endY)) {
                                return VisitResult.Continue;
                            } else {
                                TouchTargetFinder.this.touchState.record(SCROLLABLE_VIEW, NON_SCROLLABLE_VIEW, currentView);
                                return VisitResult.Continue;
                            }
                        } else {
                            TouchTargetFinder.this.touchState.record(SCROLLABLE_VIEW, UNIQUE_VIEW_GROUP, currentView);
                            return VisitResult.Continue;
                        }
                    }
                } else {
                    return VisitResult.IgnoreChildren;
                }
            }
        }
    }

}
