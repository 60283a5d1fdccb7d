package com.talrolio.mobile.common.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager: one a page, the current page's filled. It passes the pager's page
 * changes on to its own listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewPager viewPager;

	private ViewPager.OnPageChangeListener listener;

	private int currentPage;

	public CirclePageIndicator(final Context context) {
		this(context, null);
	}

	public CirclePageIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		filled.setColor(Color.DKGRAY);
		outline.setColor(Color.DKGRAY);
		outline.setStyle(Paint.Style.STROKE);
		outline.setStrokeWidth(2);
	}

	public void setViewPager(final ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	/** Attaches the indicator to the pager, showing the given page. */
	public void setViewPager(final ViewPager pager, final int initialPosition) {
		setViewPager(pager);
		setCurrentItem(initialPosition);
	}

	/** Detaches the indicator from its pager, before it is attached to a pager with a new adapter. */
	public void reset() {
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
			viewPager = null;
		}
		currentPage = 0;
		invalidate();
	}

	public void setCurrentItem(final int item) {
		if (viewPager != null) {
			viewPager.setCurrentItem(item);
		}
		currentPage = item;
		invalidate();
	}

	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		final float radius = Math.min(getHeight() / 2f, getWidth() / (count * 4f)) - 2;
		final float gap = radius * 4;
		final float left = (getWidth() - gap * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * gap, getHeight() / 2f, radius, i == currentPage ? filled : outline);
		}
	}

	@Override
	public void onPageScrolled(final int position, final float offset, final int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(final int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
