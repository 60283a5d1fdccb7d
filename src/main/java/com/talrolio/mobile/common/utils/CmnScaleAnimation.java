/*
 * Animates a view's height from a start value to an end value by rewriting its layout height on
 * each frame and asking for a new layout pass.
 */
package com.talrolio.mobile.common.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * this class is used to scale the height of a view
 */
public class CmnScaleAnimation extends Animation {

	View target;
	int startHeight;
	int heightDelta;

	int endHeight;

	/**
	 * Takes the end height before the start height.
	 */
	public CmnScaleAnimation(View target, int endHeight, int startHeight) {
		this.target = target;
		this.startHeight = startHeight;
		this.endHeight = endHeight;
		this.heightDelta = this.endHeight - this.startHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transform) {
		// With start 100, end 300 and interpolated time 0.5, the delta of 200 gives 100 + 100 =
		// 200.
		target.getLayoutParams().height = startHeight
				+ (int) (heightDelta * interpolatedTime);
		target.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}

}
