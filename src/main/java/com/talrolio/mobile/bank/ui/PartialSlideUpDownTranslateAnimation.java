package com.talrolio.mobile.bank.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Class to perform an animation of sliding up and down.
 *
 */
public class PartialSlideUpDownTranslateAnimation extends Animation {
    private final View target;
    private final boolean slidingUp;
    private final int height;
    private final int paddingTop;
    private final float slideFraction;

    
    /**
     * Constructor to setup the animation
     * 
     * @param target the view that should be performing the animation
     * @param slidingUp True to slide up, or false to make the target slide down
     * @param duration the total length of the animation
     * @param slideFraction Fraction of the view's height by which to slide.
     * 0.0 represents no slide and 1.0 represents full slide off.
     */
    public PartialSlideUpDownTranslateAnimation(final View target, final boolean slidingUp, final int duration, final float slideFraction) {
        this.target = target;
        // Height and padding are captured here, so the view must already be laid out. A height of
        // 0 gives no upward slide.
        height = target.getHeight();
        paddingTop = target.getPaddingTop();
        this.slideFraction = slideFraction;
        this.slidingUp = slidingUp;
        target.setVisibility(View.VISIBLE);
        setDuration(duration);
    }

    /**
     * Sets the modification for each point
     */
    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t)
    {
        // If sliding up, slide partially by the specified percent
        if(slidingUp) {
            // Top padding goes from 1 down to 1 - height × fraction. For example, height 100 and
            // fraction 0.5 end at -49, shifting the content up.
            final int temp = (int) (1 - (height * slideFraction * (interpolatedTime)));
            target.setPadding(0, temp, 0, 0);
        }else {
            // Slides back down by moving the starting top padding linearly to 0. For example, -49
            // at t = 0.5 gives -24.
            final int paddingTopDelta = 0 - paddingTop;
            final int temp = (int) (paddingTop + (paddingTopDelta * interpolatedTime));
            target.setPadding(0, temp, 0, 0);
        }

        //redraw the view with the new padding
        target.invalidate();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
