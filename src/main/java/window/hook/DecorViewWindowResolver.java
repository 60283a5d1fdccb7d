package window.hook;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Finds the window of a window's decor view, through the decor view's reference to it.
 */
public class DecorViewWindowResolver implements ViewMatcher {
    public final Class<?> decorViewClass;
    public final Field windowField;

    public DecorViewWindowResolver(Class<?> decorViewClass, Field windowField) {
        this.decorViewClass = decorViewClass;
        this.windowField = windowField;
    }

    @Override
    public boolean matches(View view) {
        return decorViewClass != null && decorViewClass.isInstance(view);
    }

    /** The view's window, or null when it can't be read. */
    @Override
    public Object extract(View view) {
        try {
            return windowField != null ? windowField.get(view) : null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
