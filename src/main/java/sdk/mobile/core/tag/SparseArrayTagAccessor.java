/*
 * Keeps view labels in an in-memory SparseArray keyed by each view's hashCode, so the views
 * themselves are never modified. Views with equal hash codes share one entry. Entries are never
 * removed.
 */
package sdk.mobile.core.tag;

import android.util.SparseArray;
import android.view.View;

import app.core.sdk.view.tagging.ViewTagAccessor;

public class SparseArrayTagAccessor implements ViewTagAccessor {

    public SparseArray<String> tags = new SparseArray<>();

    @Override
    public String getTag(final View view) {
        return tags.get(view.hashCode());
    }

    @Override
    public boolean hasTag(final View view) {
        // Storing a null tag makes hasTag false for that view again.
        return tags.get(view.hashCode()) != null;
    }

    @Override
    public void setTag(final View view, final String tag) {
        tags.put(view.hashCode(), tag);
    }
}
