package window.hook;

import android.view.View;

/**
 * Gives a view together with a text label for it.
 */
public interface ViewDescriptor {

    String getLabel();

    View getView();
}
