package window.hook;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

import brinoria.g51743671.se3c65e91.window.AppState;

/**
 * One window of the view stack: an activity, dialog, popup or floating window, or a plugin's
 * (Compose, Flutter, ...) view inside one, with the touch hooks that follow it.
 */
public interface ViewHookTarget extends ViewDescriptor {

    AppState.HookConfig getConfig();

    /** The window's name, or the plugin's. */
    String getName();

    Activity getActivity();

    View getRootView();

    /** Still on screen: its root view is attached to a window. */
    boolean isEnabled();

    boolean isFragment();

    boolean isLocked();

    boolean isAttached();

    boolean isRegistered();

    String getPluginType();

    Rect getBounds();

    List<View> getChildViews();

    /** Lets the element see the touches on the view. */
    void attachTouchHook(View view);
}
