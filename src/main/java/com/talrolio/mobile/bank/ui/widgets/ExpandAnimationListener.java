/*
 * Listens to the expand animation: it turns off interaction through the view's delegate while the
 * animation runs.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {
	final ExpandRunnable runnable;

	ExpandAnimationListener(ExpandRunnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		runnable.view.delegate.setInteractionEnabled(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// When the animation ends it sets fullImage, tells the delegate the view is expanded and
		// turns interaction back on.
		runnable.view.fullImage = true;
		runnable.view.delegate.setExpanded();
		runnable.view.delegate.setInteractionEnabled(true);
	}
}
