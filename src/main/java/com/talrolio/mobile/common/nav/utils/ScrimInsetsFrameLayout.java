/*
 * A FrameLayout that paints the drawable from the insetForeground2 style attribute over the
 * system-window inset strips around its content. fitSystemWindows stores the insets, enables
 * drawing only when that drawable exists, schedules a redraw and forwards the insets to an
 * optional callback. draw then paints the four edge strips over the children. The drawable is
 * given this view as its callback while the view is attached.
 */
package com.talrolio.mobile.common.nav.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talrolio.mobile.common.R;

public class ScrimInsetsFrameLayout extends FrameLayout {
    /**
     * Null until the first fitSystemWindows call, and draw paints no strips while it is null.
     */
    private Rect insets;
    private ScrimInsetsFrameLayout.OnInsetsCallback insetsCallback;

    private Drawable insetForeground;
    /**
     * Reused for all four strips, so draw allocates no Rect on each frame.
     */
    private Rect bounds = new Rect();

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }


    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // attrs is null when the one-argument constructor is used, in which case only the style
        // supplies values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsView, defStyle, 0);
        if (a == null) {
            return;
        }
        insetForeground = a.getDrawable(R.styleable.ScrimInsetsView_insetForeground2);
        a.recycle();

        // Drawing starts disabled, and fitSystemWindows turns it on once insets arrive, if a
        // drawable was found.
        setWillNotDraw(true);
    }


    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // A copy is kept, so later changes to the Rect passed in cannot alter what is painted.
        this.insets = new Rect(insets);
        setWillNotDraw(insetForeground == null);
        ViewCompat.postInvalidateOnAnimation(this);

        if (insetsCallback != null) {
            insetsCallback.onInsetsChanged(insets);
        }
        // Returning true reports the insets as consumed by this view.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // The children are drawn first, so the scrim strips end up on top of them.
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets != null && insetForeground != null) {
            // Top and bottom strips span the full width, while left and right strips span only the
            // height between them, so the corners are painted once. For example, at 1080x1920 with
            // a top inset of 72 and a bottom inset of 48, the left strip runs from y 72 to 1872.
            int sc = canvas.save();
            // Offsetting by the scroll position keeps the strips on the visible edges when the
            // content is scrolled.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            bounds.set(0, 0, width, insets.top);
            insetForeground.setBounds(bounds);
            insetForeground.draw(canvas);

            // Bottom
            bounds.set(0, height - insets.bottom, width, height);
            insetForeground.setBounds(bounds);
            insetForeground.draw(canvas);

            // Left
            bounds.set(0, insets.top, insets.left, height - insets.bottom);
            insetForeground.setBounds(bounds);
            insetForeground.draw(canvas);

            // Right
            bounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            insetForeground.setBounds(bounds);
            insetForeground.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (insetForeground != null) {
            // As the drawable's callback, this view can be asked to redraw when the drawable
            // animates or changes. The callback is cleared on detach, so the drawable no longer
            // refers to the detached view.
            insetForeground.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (insetForeground != null) {
            insetForeground.setCallback(null);
        }
    }

    /**
     * Null removes the listener, and fitSystemWindows then only stores the insets.
     */
    public void setOnInsetsCallback(ScrimInsetsFrameLayout.OnInsetsCallback onInsetsCallback) {
        this.insetsCallback = onInsetsCallback;
    }

    public static interface OnInsetsCallback {
        public void onInsetsChanged(Rect insets);
    }
}
