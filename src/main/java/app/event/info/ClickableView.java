package app.event.info;

import android.graphics.Rect;

/**
 * A view that can be clicked, as the clickmap records it: its selector, its id path and where it
 * was on the screen.
 */
public class ClickableView {
    public final String selector;
    public final String viewId;
    public final Rect rect;

    public ClickableView(String selector, String viewId, Rect rect) {
        this.selector = selector;
        this.viewId = viewId;
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }

    public String getSelector() {
        return selector;
    }

    public String getViewId() {
        return viewId;
    }
}
