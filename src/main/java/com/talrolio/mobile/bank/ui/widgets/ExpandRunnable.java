/*
 * Runnable that the check image view posts to start its expand animation on the view.
 */
package com.talrolio.mobile.bank.ui.widgets;

import com.talrolio.mobile.bank.ui.PartialSlideUpDownTranslateAnimation;

class ExpandRunnable implements Runnable {
	final BankDPLNewBankInformationCheckImageView view;

	ExpandRunnable(BankDPLNewBankInformationCheckImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Passes false as the second argument, where CollapseRunnable passes true; the listener
		// marks the view expanded when the animation ends.
		PartialSlideUpDownTranslateAnimation anim = new PartialSlideUpDownTranslateAnimation(
				view, false, 500, 0.75F);
		anim.setAnimationListener(new ExpandAnimationListener(this));
		view.startAnimation(anim);
	}


}
