package com.talrolio.mobile.bank.debitcard.uni;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Helper class to expand the hit-rectangle around a target view.
 */
final class ActivateCardPinFragment$1 implements Runnable {
    /**
     * The delegate host view.
     */
    View delegateHost;
    /**
     * The expanded target view.
     */
    View targetView;
    /**
     * The pixels to add to the left.
     */
    int extraLeft;
    /**
     * The pixels to add to the top.
     */
    int extraTop;
    /**
     * The pixels to add to the right.
     */
    int extraRight;
    /**
     * The pixels to add to the bottom.
     */
    int extraBottom;
    
    /**
     * Must run after layout, since getHitRect reads the target's laid-out bounds in its parent.
     * All fields must be set before it runs.
     */
    @Override
    public void run() {
        Rect hitTestRect = new Rect();
        
        targetView.getHitRect(hitTestRect);
        // Negative extras count as zero, so the area only grows; for example, extraTop -5 leaves
        // the top unchanged.
        hitTestRect.top -= Math.max(0, extraTop);
        hitTestRect.bottom += Math.max(0, extraBottom);
        hitTestRect.left -= Math.max(0, extraLeft);
        hitTestRect.right += Math.max(0, extraRight);
        
        TouchDelegate touchDelegate = new TouchDelegate(hitTestRect, targetView);
        
        delegateHost.setTouchDelegate(touchDelegate);
    }
}
