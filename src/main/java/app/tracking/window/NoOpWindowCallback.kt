/*
 * Implements every Window.Callback method as a stub that returns false or null or does nothing. As
 * a result, each event is reported as not consumed, and no menu, panel, action mode or search is
 * created. The class holds no state, so calls can come in any order and one instance can be
 * reused.
 */
package app.tracking.window

import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

/**
 * Holds no fields, and every override ignores its arguments.
 */
internal class NoOpWindowCallback : Window.Callback {

    /**
     * A null result supplies no ActionMode of its own for the given callback.
     */
    @Suppress("EmptyFunctionBlock")
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? =
        null

    /**
     * Behaves the same as the one-argument overload, whatever mode type is passed.
     */
    @Suppress("EmptyFunctionBlock")
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int):
        ActionMode? = null

    /**
     * False reports that no search was started, with or without a SearchEvent.
     */
    @Suppress("EmptyFunctionBlock")
    override fun onSearchRequested(): Boolean = false

    @Suppress("EmptyFunctionBlock")
    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean = false

    /**
     * Returning false here tells the window not to show the panel, and onCreatePanelMenu below
     * likewise declines to create the menu.
     */
    @Suppress("EmptyFunctionBlock")
    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean = false

    @Suppress("EmptyFunctionBlock")
    override fun onPanelClosed(featureId: Int, menu: Menu) {}

    @Suppress("EmptyFunctionBlock")
    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean = false

    @Suppress("EmptyFunctionBlock")
    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean = false

    @Suppress("EmptyFunctionBlock")
    override fun onDetachedFromWindow() {}

    @Suppress("EmptyFunctionBlock")
    override fun onCreatePanelView(featureId: Int): View? = null

    @Suppress("EmptyFunctionBlock")
    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean = false

    @Suppress("EmptyFunctionBlock")
    override fun onContentChanged() {}

    @Suppress("EmptyFunctionBlock")
    override fun onAttachedToWindow() {}

    @Suppress("EmptyFunctionBlock")
    override fun onActionModeStarted(mode: ActionMode?) {}

    @Suppress("EmptyFunctionBlock")
    override fun onActionModeFinished(mode: ActionMode?) {}

    @Suppress("EmptyFunctionBlock")
    override fun dispatchTrackballEvent(event: MotionEvent?): Boolean = false

    /**
     * Like the other dispatch methods, this returns false, reporting that the touch, key,
     * trackball, generic motion or accessibility event was not handled here.
     */
    @Suppress("EmptyFunctionBlock")
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean = false

    @Suppress("EmptyFunctionBlock")
    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean = false

    @Suppress("EmptyFunctionBlock")
    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean = false

    @Suppress("EmptyFunctionBlock")
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean = false

    @Suppress("EmptyFunctionBlock")
    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean = false

    /**
     * Focus and attribute changes are ignored and nothing is recorded.
     */
    @Suppress("EmptyFunctionBlock")
    override fun onWindowFocusChanged(hasFocus: Boolean) {}

    @Suppress("EmptyFunctionBlock")
    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) {}
}
