package com.talrolio.mobile.bank.paybills.ebills;

import android.view.animation.Animation;

/**
 * Posts the removal of the paid ebills once the animation has ended.
 */
class EBillsLandingAnimationListener implements Animation.AnimationListener {

	EBillsLandingFragment fragment;

	@Override
	public void onAnimationEnd(Animation animation) {
		// The animation may end more than once; the flag makes sure the bills are removed only one
		// time.
		if (!fragment.animationEnded) {
			fragment.animationEnded = true;
			fragment.handler.post(fragment.removeBillsRunnable);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
