package brinoria.g51743671.se3c65e91.adapters;

import android.view.View;

/**
 * Internal interface to filter what views should be processed by the module specific adapter
 */
public interface ViewFilter {

    /**
     * isClassExcluded - determines if the given view class is handled by this filter
     * @param clazz the view class to check
     * @return boolean
     */
    boolean isClassExcluded(Class<?> clazz);

    /**
     * isTracked - determines if the given view is tracked (means that it found or specifically
     * registered as tracked)
     * @param view - the view to check for
     * @return boolean
     */
    boolean isTracked(View view);

    /**
     * isExcluded - checks the given view
     * @param view the view to check for
     * @return boolean
     */
    boolean isExcluded(View view);

    /**
     * track - tracks or adapts the given view
     * @param view the view to add
     * @return boolean
     */
    boolean track(View view);
}
