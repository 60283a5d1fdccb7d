package brinoria.g51743671.se3c65e91.adapters;

import android.view.View;

/**
 * Custom implementation of UI component adaptation to foundation SDK logic by wrapping events and
 * interaction logic to add UI analytics
 */
public interface ViewAdapterListener {

    /**
     * isAdapted - checks is specific view already adapted
     * @param view - the view to check
     * @return boolean
     */
    boolean isAdapted(View view);

    /**
     * adapt - applies adaptation to a given view
     * @param view - the view to adapt
     * @return boolean
     */
    boolean adapt(View view);

    default boolean adaptView(View view) {
        return adapt(view);
    }

}
