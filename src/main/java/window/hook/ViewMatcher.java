package window.hook;

import android.view.View;

/**
 * Matchers are tried in order on each root view; WindowRootViewFinder keeps the first non-null
 * extraction.
 */
public interface ViewMatcher {

    boolean matches(View view);

    /**
     * Extracts the object of interest from the matched view; null if there is none.
     */
    Object extract(View view);
}
