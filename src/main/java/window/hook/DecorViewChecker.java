package window.hook;

import android.view.View;

import brinoria.g51743671.se3c65e91.reflection.Reflection;

/**
 * Tells the root views of popup windows from the others.
 */
public final class DecorViewChecker {
    private DecorViewChecker() {
    }

    public static boolean isPopupDecorView(View view) {
        return view != null && Reflection.popupDecorViewClass.equals(view.getClass().getName());
    }
}
