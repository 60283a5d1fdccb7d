package brinoria.g51743671.se3c65e91.adapters;

import android.view.View;

/**
 * Adapts the views of one class (and its subclasses) to the agent.
 */
public abstract class ViewAdapter implements ViewFilter {
    public final Class<?> viewClass;

    public ViewAdapter(Class<?> viewClass) {
        this.viewClass = viewClass;
    }

    /** True when this adapter handles views of the class. */
    @Override
    public boolean isClassExcluded(Class<?> clazz) {
        return viewClass.isAssignableFrom(clazz);
    }

    @Override
    public boolean isTracked(View view) {
        return false;
    }

    @Override
    public boolean isExcluded(View view) {
        return false;
    }
}
