/*
 * Runnable that the check image view posts to start its collapse animation on the view.
 */
package com.talrolio.mobile.bank.ui.widgets;

import com.talrolio.mobile.bank.ui.PartialSlideUpDownTranslateAnimation;

class CollapseRunnable implements Runnable {
	final BankDPLNewBankInformationCheckImageView view;

	CollapseRunnable(BankDPLNewBankInformationCheckImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Passes true as the second argument, where ExpandRunnable passes false; the listener
		// updates the view's state when the animation ends.
		PartialSlideUpDownTranslateAnimation anim = new PartialSlideUpDownTranslateAnimation(
				view, true, 500, 0.75F);
		anim.setAnimationListener(new CollapseAnimationListener(this));
		view.startAnimation(anim);
	}
}
