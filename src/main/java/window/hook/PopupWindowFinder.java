/*
 * Matches views whose class is windowClass or a subclass of it, and reflectively reads the
 * PopupWindow held in popupField from a matched view.
 */
package window.hook;

import android.view.View;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class PopupWindowFinder implements ViewMatcher {

    public final Class<?> windowClass;
    public final Field popupField;

    public static final Logger LOG = LoggerFactory.getLogger(PopupWindowFinder.class);

    @Override
    public boolean matches(View view) {
        return this.windowClass.isAssignableFrom(view.getClass());
    }

    @Override
    public Object extract(View view) {
        return this.getPopupWindow(view);
    }

    /**
     * popupField must already be accessible; an IllegalAccessException is logged and yields null,
     * while a value that is not a PopupWindow throws ClassCastException to the caller.
     */
    public PopupWindow getPopupWindow(View window) {
        PopupWindow popupWindow;
        try {
            popupWindow = (PopupWindow)this.popupField.get(window);
        } catch (IllegalAccessException e) {
            Object[] args = new Object[]{window, e};
            LOG.log('e', "Exception when trying to obtain Popup Window from object {}", args);
            popupWindow = null;
        }

        return popupWindow;
    }

    public PopupWindowFinder(Class<?> windowClass, Field popupField) {

        this.windowClass = windowClass;
        this.popupField = popupField;
    }
}
