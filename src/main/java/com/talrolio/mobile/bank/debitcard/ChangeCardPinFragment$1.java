package com.talrolio.mobile.bank.debitcard;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Widens target's hit rect and installs it on parent as a touch delegate.
 */
final class ChangeCardPinFragment$1 implements Runnable {
    final View target;
    final int extraTop;
    final int extraBottom;
    final int extraLeft;
    final int extraRight;
    final View parent;

    ChangeCardPinFragment$1( final View touchable,  final int top,  final int bottom,  final int left,  final int right,  final View button) {
        target = touchable;
        extraTop = top;
        extraBottom = bottom;
        extraLeft = left;
        extraRight = right;
        parent = button;
    }

    public void run() {
        final Rect bounds = new Rect();
        target.getHitRect(bounds);
        // Negative extras are clamped to 0, so the area only grows; for example, top 50 with extra
        // 100 becomes -50.
        bounds.top = bounds.top - Math.max(0, extraTop);
        bounds.bottom += Math.max(0, extraBottom);
        bounds.left = bounds.left - Math.max(0, extraLeft);
        bounds.right += Math.max(0, extraRight);

        final TouchDelegate touchDelegate = new TouchDelegate(bounds,target);

        parent.setTouchDelegate(touchDelegate);
    }
}
