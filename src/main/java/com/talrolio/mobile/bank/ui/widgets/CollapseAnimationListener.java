/*
 * Listens to the collapse animation: it turns off interaction through the view's delegate while
 * the animation runs.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {
	final CollapseRunnable runnable;

	CollapseAnimationListener(CollapseRunnable runnable) {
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
		// When the animation ends it clears fullImage, tells the delegate the view is collapsed
		// and turns interaction back on.
		runnable.view.fullImage = false;
		runnable.view.delegate.setCollapsed();
		runnable.view.delegate.setInteractionEnabled(true);
	}
}
