package com.talrolio.mobile.bank.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.talrolio.mobile.bank.R;

import java.lang.reflect.Method;

/**
 * Class to perform an animation of expansion and collapsing.
 *
 */
public class ExpandCollapseAnimation extends Animation {
    final View target;
    final boolean expanding;
    final int fullHeight;
    private boolean hasExtraMargin = false;
    private Context context = null;

    /**
     * Constructor to setup the animation
     *
     * @param target the view that should be performing the animation
     * @param expanding True to expand, or false to make the target collapse
     * @param duration the total length of the animation
     */
    public ExpandCollapseAnimation(final View target,
            final boolean expanding, final int duration) {
        this.target = target;
        this.expanding = expanding;
        // Measured before the height is forced to 0 or full, so the layout params value does not
        // affect the result.
        fullHeight  = measureFullHeight();
        //if this is expanding start at 0 
        if (expanding) {
            target.getLayoutParams().height = 0;
        }//otherwise start full height since we will be collapsing it
        else {
            target.getLayoutParams().height = fullHeight;
        }

        // Made visible even when collapsing so the shrink can be seen. The view is hidden again at
        // the end.
        target.setVisibility(View.VISIBLE);
        setDuration(duration);
        // Only the other_amount_group view gets the extra margin added to each frame's height.
        if (target.getId() == R.id.other_amount_group) {
            hasExtraMargin = true;
            this.context = target.getContext();
        }
    }

    public ExpandCollapseAnimation(final View target,
            final boolean expanding, final int duration, final Context context) {
        this.target = target;
        this.expanding = expanding;
        fullHeight  = measureFullHeight();
        //if this is expanding start at 0 
        if (expanding) {
            target.getLayoutParams().height = 0;
        }//otherwise start full height since we will be collapsing it
        else {
            target.getLayoutParams().height = fullHeight;
        }

        target.setVisibility(View.VISIBLE);
        setDuration(duration);
        if (target.getId() == R.id.other_amount_group) {
            // With a null context no margin is added, even for other_amount_group.
            if (context != null) {
                hasExtraMargin = true;
                this.context = context;
            }
        }
    }

    /**
     * This is needed since animations get the measured height from the original height set.
     * We need to actually measure the height for the animation.
     * 
     * @return the measured height of the view
     */
    public int measureFullHeight()
    {
        try
        {//attempt to find the real height through the onMeasure method.
            // getDeclaredMethod searches only the target's own class. If that class does not
            // declare onMeasure, or the parent is not a View, the exception is caught and the last
            // measured height is used.
            final Method m = target.getClass().getDeclaredMethod( "onMeasure", int.class, int.class );
            m.setAccessible( true );
            m.invoke( 
                 target, 
                 View.MeasureSpec.makeMeasureSpec( 
                         ((View)target.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST ),
                 View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED )
            );
            
        } catch (final Exception ex) { ex.printStackTrace(); }
      

        // Returned whether or not the reflective measure succeeded.
        return target.getMeasuredHeight();
    }
    
    /**
     * Sets the modification for each point
     */
    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {

        int newHeight = 0;
        //assuming we are expanding.  We want the view to grow when this occurs.
        if (expanding) {
            // For example, with fullHeight 200 and interpolatedTime 0.25, expanding gives 50 and
            // collapsing gives 150.
            newHeight = (int)(fullHeight * interpolatedTime);
        }//otherwise collapse by reducing height
        else {
            newHeight = (int)(fullHeight * (1 - interpolatedTime));
        }

        if (hasExtraMargin) {
            // The margin is added on every frame, so the height runs from margin to fullHeight
            // plus margin.
            target.getLayoutParams().height = newHeight + context.getResources().getDimensionPixelSize(R.dimen.loan_animation_margin);
        } else {
            target.getLayoutParams().height = newHeight;
        }

        //trigger a new layout so the view changes according to our next modifications
        target.requestLayout();

        //if we have reached the end and are collapsing we should hide the view element
        if (interpolatedTime == 1 && !expanding) {
            target.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework the animation changes layout bounds rather than only drawing.
        return true;
    }
}
