/*
 * Holds three values passed to the constructor: an attribute map, rectangles keyed by integer id,
 * and one bounding Rect. The constructor stores these references without copying, and the getters
 * return the same objects.
 */
package app.sdk.plugin;

import android.graphics.Rect;

import java.util.Map;

public class MaskingRegion {
    public Map<String, Object> attributes;
    public Map<Integer, Rect> rectsById;
    public Rect bounds;

    public MaskingRegion(Map<String, Object> attributes, Map<Integer, Rect> rectsById, Rect bounds) {
        this.attributes = attributes;
        this.rectsById = rectsById;
        this.bounds = bounds;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Map<Integer, Rect> getRectsById() {
        return rectsById;
    }

    public Rect getBounds() {
        return bounds;
    }

}
