package com.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's menu view (not served by Maven): a layout whose menu lies
 * behind the content, with the settings the app changes (whether it slides, the touch mode above)
 * and the listeners told when the menu opens or closes. showContent closes an open menu.
 */
public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;

    /** Told when the menu opens. */
    public interface OnOpenListener {
        void onOpen();
    }

    /** Told when the menu closes. */
    public interface OnCloseListener {
        void onClose();
    }

    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    /** How much of the content stays visible beside the open menu: nothing is drawn beside it here. */
    public void setBehindOffsetRes(int resId) {
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /** Opens the menu behind the content, when sliding is enabled. */
    public void showMenu() {
        if (!menuShowing && slidingEnabled) {
            menuShowing = true;
            if (openListener != null) {
                openListener.onOpen();
            }
        }
    }

    /** Opens the menu when it is closed, closes it when it is open. */
    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /** Shows the content, closing the menu if it is open. */
    public void showContent() {
        if (menuShowing) {
            menuShowing = false;
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }
}
