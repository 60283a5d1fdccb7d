/*
 * Accepts views for which DecorViewChecker.isPopupDecorView is true and extracts the matched view
 * itself, otherwise null.
 */
package window.hook;

import android.view.View;

public class DecorViewMatcher implements ViewMatcher {
    @Override
    public boolean matches(View view) {
        return DecorViewChecker.isPopupDecorView(view);
    }

    @Override
    public Object extract(View view) {
        return DecorViewChecker.isPopupDecorView(view) ? view : null;
    }
}
