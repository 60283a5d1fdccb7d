package com.talrolio.mobile.bank.loans;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Wrapper around a view to allow the default padding around the view to be
 * larger during touch delegate creation.
 */
final class ScheduleAutoLoanPaymentFragment$1 implements Runnable {
    /**
     * Before the target has been laid out its hit rect is empty, so run() must run after layout or
     * the touch area collapses.
     */
    final View delegateHost;
    final int extraBottom;
    final int extraLeft;
    final int extraRight;
    final int extraTop;
    final View targetView;

    ScheduleAutoLoanPaymentFragment$1(final View view,
            final int extraTop, final int extraBottom,
            final int extraLeft, final int extraRight, final View delegateHost) {
        this.targetView = view;
        this.extraTop = extraTop;
        this.extraBottom = extraBottom;
        this.extraLeft = extraLeft;
        this.extraRight = extraRight;
        this.delegateHost = delegateHost;
    }

    /**
     * Negative extras count as zero, so the area can only grow. For example, a top of 100 with
     * extraTop 20 becomes 80, and with extraTop -5 it stays 100.
     */
    @Override
    public void run() {
        // The bounds for the delegate view
        final Rect delegateArea = new Rect();
        // The target view
        this.targetView.getHitRect(delegateArea);

        // Extend bounds
        delegateArea.top -= Math.max(0, this.extraTop);
        delegateArea.bottom += Math.max(0, this.extraBottom);
        delegateArea.left -= Math.max(0, this.extraLeft);
        delegateArea.right += Math.max(0, this.extraRight);

        // Instantiate the touch delegate
        // using the bounds and the delegate view
        final TouchDelegate touchDelegate = new TouchDelegate(delegateArea,
                this.targetView);

        // The hit rect is in the target's parent coordinates, so the host should be that parent. A
        // host holds one delegate, and this replaces any earlier one.
        this.delegateHost.setTouchDelegate(touchDelegate);
    }
}
