/*
 * Contract for reading, checking and writing a string tag on an Android View.
 */
package app.core.sdk.view.tagging;

import android.view.View;

public interface ViewTagAccessor {
    String getTag(View target);

    boolean hasTag(View target);

    void setTag(View target, String tagValue);
}
