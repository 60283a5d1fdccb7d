/*
 * Shows or hides the soft keyboard for an activity; each call does nothing when the activity is
 * null.
 */
package app.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    public static void hide(Activity activity, EditText textfield) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden by the field's window token, so the field must be attached to
            // a window.
            imm.hideSoftInputFromWindow(textfield.getWindowToken(), 0);
        }
    }

    public static void show(Activity activity, EditText textfield) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(textfield, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Toggling hides the keyboard if it is already visible, so this only shows it when it is
     * currently hidden.
     */
    public static void show(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
