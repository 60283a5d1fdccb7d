/*
 * GridViewPager that steps aside for mostly vertical drags by comparing accumulated motion since
 * the last ACTION_DOWN. While total vertical movement exceeds horizontal, it neither intercepts
 * moves from children nor consumes them, so another view can scroll; otherwise, and for every
 * other action, the normal GridViewPager handling runs.
 */
package com.mellenix.mobile.utils;

import android.content.Context;
import android.support.wearable.view.GridViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends GridViewPager{
    private float lastX, lastY;
    /**
     * Sums of absolute x and y steps since the last down; zeroed by setDownPosition.
     */
    private float totalDx = 0.0F, totalDy= 0.0F;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setFadingEdgeLength(2);
    }

    /**
     * Example: down at (10,10), a move to (20,14) gives dx 10, dy 4, so the pager handles it; a
     * move to (22,30) brings totals to 12 and 20, so it now counts as vertical.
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
        // Reset so a new gesture is not biased by the previous one.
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
                // False here leaves the move to the child views.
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
                // check if user is scrolling vertical or horizontal
                // if vertical , return false (do not consume), otherwise return super
                if (isVerticalScroll(event)) {
                    //the user is scrolling vertically
                    return false;
                }
                break;
        }
        // Anything not judged vertical goes to GridViewPager's own handling.
        return super.onTouchEvent(event);
    }

}
