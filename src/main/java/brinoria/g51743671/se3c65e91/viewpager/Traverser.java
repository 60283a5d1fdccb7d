package brinoria.g51743671.se3c65e91.viewpager;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.capture.SelectorBuilderSettings;

/**
 * Walks a tree of nodes (views, mostly) and tells a visit state about each node it reaches.
 */
public interface Traverser<Node> {

    /** What the walk does after a node: go on, skip the node's children, or end. */
    enum VisitResult {
        Continue, IgnoreChildren, Stop
    }

    void walk(Node node, VisitState<Node> visitState);

    default void traverse(Node node, VisitState<Node> visitState) {
        walk(node, visitState);
    }

    /**
     * Which paths a walk keeps for the visited nodes: ids for the clickmap, selectors for
     * clickable views and pickers.
     */
    class ClickmapConfig {
        public final boolean includeClickable;
        public final boolean includePickers;
        public final boolean restricted;
        public final boolean captureAll;
        public final boolean leafViewsOnly;
        public final boolean includeViewGroups;

        public ClickmapConfig(ClickmapConfigBuilder builder) {
            this.includeClickable = builder.includeClickable;
            this.includePickers = builder.includePickers;
            this.restricted = builder.restricted;
            this.captureAll = builder.captureAll;
            this.leafViewsOnly = builder.leafViewsOnly;
            this.includeViewGroups = builder.includeViewGroups;
        }

        public boolean tracksIdPath() {
            return includeClickable;
        }

        public boolean tracksSelectorPath() {
            return includeClickable || includePickers;
        }

        public static class ClickmapConfigBuilder {
            public boolean includeClickable;
            public boolean includePickers;
            public boolean restricted;
            public boolean captureAll = true;
            public boolean leafViewsOnly;
            public boolean includeViewGroups = true;
            public boolean sensitive;
            public boolean includeAll = true;

            public ClickmapConfig build() {
                return new ClickmapConfig(this);
            }
        }
    }

    /**
     * Knows how to move through the tree and what to do at each node.
     */
    abstract class VisitState<Node> {
        public static final ClickmapConfig NO_PATHS = new ClickmapConfig.ClickmapConfigBuilder().build();

        public abstract VisitResult onVisit(String idPath, String selectorPath, Node node, int depth);

        public abstract Node getParent(Node node);

        public abstract boolean isTraversable(Node node);

        public abstract boolean canDescend(Node node);

        public abstract int getChildCount(Node node);

        public abstract Node getChildAt(Node node, int index);

        public ClickmapConfig getConfig() {
            return NO_PATHS;
        }

        public SelectorBuilderSettings getSelectorSettings() {
            return null;
        }
    }

    /**
     * Visit state over views. A visitor overrides one of the visit names; the others lead to it.
     */
    abstract class TrackerCallback extends VisitState<View> {

        @Override
        public VisitResult onVisit(String idPath, String selectorPath, View view, int depth) {
            return visit(view, depth);
        }

        public VisitResult visit(View view, int depth) {
            return visitView(view, depth);
        }

        public VisitResult visitView(View view, int depth) {
            return onViewVisit(view, depth);
        }

        public VisitResult onViewVisit(View view, int depth) {
            return VisitResult.Continue;
        }

        @Override
        public View getParent(View view) {
            ViewParent parent = view.getParent();
            return parent instanceof View ? (View) parent : null;
        }

        @Override
        public boolean isTraversable(View view) {
            return view != null;
        }

        @Override
        public boolean canDescend(View view) {
            return view instanceof ViewGroup;
        }

        @Override
        public int getChildCount(View view) {
            return view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() : 0;
        }

        @Override
        public View getChildAt(View view, int index) {
            return ((ViewGroup) view).getChildAt(index);
        }
    }

    /**
     * Visit state over views that collects them with their paths. A collector overrides one name
     * of each chain below.
     */
    abstract class ViewCollectorVisitor extends TrackerCallback {

        @Override
        public VisitResult onVisit(String idPath, String selectorPath, View view, int depth) {
            return visit(idPath, selectorPath, (Object) view, depth);
        }

        public VisitResult visit(String idPath, String selectorPath, Object node, int depth) {
            return visitObject(idPath, selectorPath, node, depth);
        }

        public VisitResult visitObject(String idPath, String selectorPath, Object node, int depth) {
            return VisitResult.Continue;
        }

        @Override
        public ClickmapConfig getConfig() {
            return getTraversalOptions();
        }

        public ClickmapConfig getTraversalOptions() {
            return buildResult();
        }

        public ClickmapConfig buildResult() {
            return getOptions();
        }

        public ClickmapConfig getOptions() {
            return NO_PATHS;
        }

        @Override
        public SelectorBuilderSettings getSelectorSettings() {
            return getSettings();
        }

        public SelectorBuilderSettings getSettings() {
            return getRoot();
        }

        public SelectorBuilderSettings getRoot() {
            return createCollector();
        }

        public SelectorBuilderSettings createCollector() {
            return getMaskingRules();
        }

        public SelectorBuilderSettings getMaskingRules() {
            return null;
        }
    }
}
