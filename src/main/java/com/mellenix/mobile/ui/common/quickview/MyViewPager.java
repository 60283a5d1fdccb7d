/*
 * GridViewPager for the watch UI that gives way to mostly vertical drags. Each ACTION_DOWN resets
 * running sums of motion, each ACTION_MOVE adds the absolute x and y steps, and while vertical
 * motion leads the pager neither intercepts the gesture from its children nor consumes it itself.
 * All other events take the normal GridViewPager path.
 */
package com.mellenix.mobile.ui.common.quickview;

import android.content.Context;
import android.support.wearable.view.GridViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyViewPager extends GridViewPager{
    /**
     * Position of the previous touch event, reset on each ACTION_DOWN.
     */
    private float lastX, lastY;
    /**
     * Sums of absolute per-event steps since the last down; only their comparison matters.
     */
    private float totalDx = 0.0F, totalDy= 0.0F;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        GestureDetector gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        this.setFadingEdgeLength(2);
    }

    class ScrollGestureListener
            extends GestureDetector.SimpleOnGestureListener {
        ScrollGestureListener() {}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return Math.abs(distanceX) > Math.abs(distanceY);
        }
    }

    /**
     * Example: down at (0,0), then moves to (3,10) and (8,12) give totals dx 3+5=8 and dy 10+2=12,
     * so the gesture counts as vertical. Equal totals count as horizontal, and later moves can
     * flip the verdict.
     */
    private boolean isVerticalScroll(MotionEvent ev)
    {
        float x = ev.getX();
        float y = ev.getY();
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        totalDx += dx;
        totalDy += dy;
        lastX = x;
        lastY = y;
        return totalDx < totalDy;
    }
    private void setDownPosition(MotionEvent ev) {
        // Clearing the totals makes each gesture be judged on its own motion only.
        totalDx = totalDy = 0.0F;
        lastX = ev.getX();
        lastY = ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setDownPosition(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning false keeps the move with the child views instead of the pager.
                if (isVerticalScroll(event)) {
                    //the user is scrolling vertically
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:


                setDownPosition(event);
                break;
            case MotionEvent.ACTION_MOVE:
                //check if user is scrolling vertical or horizontal

                //if vertical , return false (do not consume), otherwise return super
                if (isVerticalScroll(event)) {
                    //the user is scrolling vertically
                    return false;
                }
                break;
        }
        // Horizontal moves and every other action reach GridViewPager's own paging logic.
        return super.onTouchEvent(event);
    }
}
