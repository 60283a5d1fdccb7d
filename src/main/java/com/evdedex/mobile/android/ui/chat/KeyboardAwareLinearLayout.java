package com.evdedex.mobile.android.ui.chat;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Reports changes in the visible window height, such as when the soft keyboard opens or closes,
 * through heightListener.
 */
public class KeyboardAwareLinearLayout extends LinearLayout {

    int lastVisibleHeight = 0;
    private boolean globalLayoutListenerAdded = false;
    public OnKeyboardChangedHeightListener heightListener;

    public KeyboardAwareLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (!globalLayoutListenerAdded) {
            globalLayoutListenerAdded = true;
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    getWindowVisibleDisplayFrame(r);

                    // Only a changed height is reported, and only once a listener is set. The first
                    // report compares against 0.
                    if (r.height() != lastVisibleHeight && heightListener != null) {
                        lastVisibleHeight = r.height();
                        heightListener.onKeyboardHeightChanged(r.height());
                    }
                }
            });
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnKeyboardChangedHeightListener {
        /**
         * Receives the new visible display frame height in pixels.
         */
        void onKeyboardHeightChanged(int height);
    }
}
