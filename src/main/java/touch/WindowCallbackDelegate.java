/*
 * Forwards every Window.Callback method to a wrapped callback after writing a verbose log line, so
 * subclasses can override single methods and call super to keep the window's original behaviour.
 * When the wrapped callback is null, methods returning boolean answer false, those returning a
 * View or ActionMode answer null, and void methods do nothing. Event arguments may be null: the
 * logging steps that read one substitute a marker value instead, and the argument is still
 * forwarded as given.
 */
package touch;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Delegates calls to another instance of {@link android.view.Window.Callback}.
 */
public abstract class WindowCallbackDelegate implements Window.Callback {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(WindowCallbackDelegate.class);

    /**
     * Assigned once in the constructor and possibly null; every method checks it before
     * forwarding.
     */
    private Window.Callback delegate;

    /**
     * With a null delegate this object only logs and returns the defaults described above.
     */
    public WindowCallbackDelegate(final Window.Callback delegate) {
        this.delegate = delegate;
    }

    public Window.Callback getDelegate() {
        return delegate;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        // -1 is logged when the event is null, since getAction cannot be read then.
        int motionEventVal = -1;

        if (null != motionEvent) {
            motionEventVal = motionEvent.getAction();
        }
        LOGGER.log('v',
                "dispatchGenericMotionEvent motionEvent : %d",
                motionEventVal);

        if (null != delegate) {
            return (delegate.dispatchGenericMotionEvent(motionEvent));
        }
        // false tells the caller the event was not consumed; with no delegate nothing else handles
        // it here.
        return (false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        String key = "NULL";
        if (null != keyEvent) {
            // keyCodeToString gives the constant name, e.g. KEYCODE_BACK, so logs are readable;
            // dispatchKeyShortcutEvent does the same.
            key = KeyEvent.keyCodeToString(keyEvent.getKeyCode());
        }
        LOGGER.log('v', "dispatchKeyEvent key : %s", key);
        if (null != delegate) {
            return (delegate.dispatchKeyEvent(keyEvent));
        }
        return (false);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        String key = "NULL";
        if (null != keyEvent) {
            key = KeyEvent.keyCodeToString(keyEvent.getKeyCode());
        }
        LOGGER.log('v', "dispatchKeyShortcutEvent key : %s", key);
        if (null != delegate) {
            return (delegate.dispatchKeyShortcutEvent(keyEvent));
        }
        return (false);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        String event = "NULL";
        if (null != accessibilityEvent) {
            // eventTypeToString turns the type flag into its constant name for the log.
            event = AccessibilityEvent.eventTypeToString(accessibilityEvent.getEventType());
        }
        LOGGER.log('v', "dispatchPopulateAccessibilityEvent accessibilityEvent : %s", event);
        if (null != delegate) {
            return (delegate.dispatchPopulateAccessibilityEvent(accessibilityEvent));
        }
        return (false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int motionEventVal = -1;

        if (null != motionEvent) {
            motionEventVal = motionEvent.getAction();
        }
        LOGGER.log('v', "dispatchTouchEvent motionEvent : %d", motionEventVal);
        if (null != delegate) {
            // TouchWindowCallback reaches this through super after its own handling, so the
            // wrapped callback still receives each touch.
            return (delegate.dispatchTouchEvent(motionEvent));
        }
        return (false);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        int motionEventVal = -1;

        if (null != motionEvent) {
            motionEventVal = motionEvent.getAction();
        }
        LOGGER.log('v',
                "dispatchTrackballEvent motionEvent : %d",
                motionEventVal);

        if (null != delegate) {
            return (delegate.dispatchTrackballEvent(motionEvent));
        }
        return (false);
    }

    @Override
    public void onActionModeFinished(ActionMode actionMode) {
        LOGGER.log('v', "onActionModeFinished");
        if (null != delegate) {
            // Notification callbacks like this one have no result, so with no delegate the call
            // ends after logging.
            delegate.onActionModeFinished(actionMode);
        }
    }

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
        LOGGER.log('v', "onActionModeStarted");
        if (null != delegate) {
            delegate.onActionModeStarted(actionMode);
        }
    }

    @Override
    public void onAttachedToWindow() {
        LOGGER.log('v', "onAttachedToWindow");
        if (null != delegate) {
            delegate.onAttachedToWindow();
        }
    }

    @Override
    public void onContentChanged() {
        LOGGER.log('v', "onContentChanged");
        if (null != delegate) {
            delegate.onContentChanged();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int panelMenu, Menu menu) {
        LOGGER.log('v', "onCreatePanelMenu panelMenu : %d", panelMenu);

        if (null != delegate) {
            // With no delegate, false means no panel menu is created and that panel is not shown.
            return (delegate.onCreatePanelMenu(panelMenu, menu));
        }
        return (false);
    }

    @Override
    public View onCreatePanelView(int panelView) {
        LOGGER.log('v', "onCreatePanelView pandelViewId : %d", panelView);
        if (null != delegate) {
            return (delegate.onCreatePanelView(panelView));
        }
        // null lets the window use its default view for this panel.
        return (null);
    }

    @Override
    public void onDetachedFromWindow() {
        LOGGER.log('v', "onDetachedFromWindow");
        if (null != delegate) {
            delegate.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onMenuItemSelected(int i, MenuItem menuItem) {
        // getTitle may itself return null, which the log then prints as null.
        CharSequence title = "NULL";
        if (null != menuItem) {
            title = menuItem.getTitle();
        }
        LOGGER.log('v', "onMenuItemSelected title : %s", title);
        if (null != delegate) {
            return (delegate.onMenuItemSelected(i, menuItem));
        }
        return (false);
    }

    @Override
    public boolean onMenuOpened(int id, Menu menu) {
        LOGGER.log('v', "onMenuOpened id : %s", id);
        if (null != delegate) {
            return (delegate.onMenuOpened(id, menu));
        }
        return (false);
    }

    @Override
    public void onPanelClosed(int index, Menu menu) {
        LOGGER.log('v', "onPanelClosed index %d", index);
        if (null != delegate) {
            delegate.onPanelClosed(index, menu);
        }
    }

    @Override
    public boolean onPreparePanel(int panel, View view, Menu menu) {
        LOGGER.log('v', "onPreparePanel panel : %d", panel);

        if (null != delegate) {
            return (delegate.onPreparePanel(panel, view, menu));
        }
        // With no delegate, false keeps the panel from being displayed.
        return (false);
    }

    @Override
    public boolean onSearchRequested() {
        LOGGER.log('v', "onSearchRequested");
        if (null != delegate) {
            return (delegate.onSearchRequested());
        }
        return (false);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        LOGGER.log('v', "onWindowAttributesChanged");
        if (null != delegate) {
            delegate.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean b) {

        LOGGER.log('v', "onWindowFocusChanged, change status %b", b);
        if (null != delegate) {
            delegate.onWindowFocusChanged(b);
        }
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        LOGGER.log('v', "onWindowStartingActionMode");
        if (null != delegate) {
            return (delegate.onWindowStartingActionMode(callback));
        }
        // null leaves the action mode to the system's standard handling.
        return (null);
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {

        LOGGER.log('v', "onSearchRequested");
        if (null != delegate) {
            // Overload carrying the SearchEvent that triggered the request; forwarded unchanged
            // like the no-argument form.
            return (delegate.onSearchRequested(searchEvent));
        }
        return (false);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {

        LOGGER.log('v', "onWindowStartingActionMode type %d", type);
        if (null != delegate) {
            // type selects the kind of action mode, such as primary or floating, and is passed
            // through unchanged.
            return (delegate.onWindowStartingActionMode(callback, type));
        }
        return (null);
    }
}
