package app.capture;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brinoria.g51743671.se3c65e91.view.ViewUtils;

/**
 * The path from the walk's root to the node being visited, as a selector: one segment a node,
 * named by its first anchor that has a value (id, hint, content description, class name), joined
 * by '>'.
 */
public class PathTracker<Node> {

    public final SelectorBuilderSettings settings;
    public final List<String> segments = new ArrayList<>();

    public PathTracker(SelectorBuilderSettings settings) {
        this.settings = settings != null ? settings : SelectorBuilderSettings.fromSelector(null);
    }

    public static <Node> PathTracker<Node> createWithChildInsertion() {
        return new PathTracker<>(null);
    }

    public static <Node> PathTracker<Node> createWithConfig(SelectorBuilderSettings settings) {
        return new PathTracker<>(settings);
    }

    public void push(Node node) {
        segments.add(segmentOf(node));
    }

    public void pop() {
        if (!segments.isEmpty()) {
            segments.remove(segments.size() - 1);
        }
    }

    public void reset() {
        segments.clear();
    }

    public void add(Node node) {
        push(node);
    }

    public void clear() {
        reset();
    }

    public String get() {
        return getPath();
    }

    public String getPath() {
        return TextUtils.join(">", segments);
    }

    public final String segmentOf(Node node) {
        if (!(node instanceof View)) {
            return String.valueOf(node);
        }
        View view = (View) node;
        for (String anchor : settings.getAnchors()) {
            String value = null;
            if (NodeMatch.ID_ATTRIBUTE.equals(anchor) && ViewUtils.getViewID(view) != -1) {
                value = ViewUtils.getViewIDName(view);
            } else if (NodeMatch.HINT_ATTRIBUTE.equals(anchor) && view instanceof TextView) {
                value = ViewUtils.toStringOrNull(((TextView) view).getHint());
            } else if (NodeMatch.CONTENT_DESCRIPTION_ATTRIBUTE.equals(anchor)) {
                value = ViewUtils.toStringOrNull(view.getContentDescription());
            }
            if (!TextUtils.isEmpty(value)) {
                return anchor + "=" + value;
            }
        }
        return view.getClass().getSimpleName();
    }
}
