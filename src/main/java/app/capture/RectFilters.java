package app.capture;

import android.graphics.Rect;

import app.device.util.Predicate2;

/**
 * Tests on the rectangles of views.
 */
public final class RectFilters {
    /** Keeps the rectangles that cover some area. */
    public static final Predicate2<Rect> DEFAULT = new Predicate2<Rect>() {
        @Override
        public boolean apply(Rect rect) {
            return !rect.isEmpty();
        }
    };

    private RectFilters() {
    }
}
