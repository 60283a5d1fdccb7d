/*
 * Callback handing over a newly added view to its receiver.
 */
package brinoria.g51743671.se3c65e91.adapters;

import android.view.View;

public interface ViewAddedListener {
    void onViewAdded(View unhandledView);
}
