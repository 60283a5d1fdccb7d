package com.evdedex.mobile.android.ui.chat.survey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A bar under a ViewPager whose underline covers the share of the pages already reached, so the
 * survey shows how far it has gone. It follows the pager's scrolling and can move it.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {
    protected ViewPager viewPager;
    protected int scrollState;
    private int currentPage;
    private float positionOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UnderlinePageIndicator(Context context) {
        super(context);
        paint.setColor(Color.rgb(0, 120, 200));
        setTag("UnderlinePageIndicator");
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        refreshIndicator();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        refreshIndicator();
    }

    public void refreshIndicator() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return;
        }
        float share = (currentPage + 1 + positionOffset) / viewPager.getAdapter().getCount();
        canvas.drawRect(0, 0, getWidth() * Math.min(1f, share), getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
