package com.talrolio.mobile.card.mop1d.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the featured offers' pages as they slide out of the middle.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;

	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(final View page, final float position) {
		if (position < -1 || position > 1) {
			page.setAlpha(0);
			return;
		}
		final float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
