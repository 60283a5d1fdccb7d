/*
 * Touch listener that, when a press begins, finds the active activity and, if it is a
 * BankDrawerActivity showing a BankYourProfileEditMasterLandingFragment, asks that fragment's
 * left-hand BankYourProfileEditFragment to record an address error through trackAddressError. Only
 * ACTION_DOWN does this, and the listener never consumes the event.
 */
package com.talrolio.mobile.bank.profileandsettings;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileEditFragment;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileEditMasterLandingFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class CommonProfileTouchListener implements View.OnTouchListener {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		final int action = event.getAction();

		switch (action) {

		case MotionEvent.ACTION_DOWN:

			final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
			if (currentActivity instanceof BankDrawerActivity) {

				final BankDrawerActivity bankDrawerActivity = (BankDrawerActivity) currentActivity;
				final Fragment currentFragment = bankDrawerActivity
						.getCurrentContentFragment();

				if (currentFragment instanceof BankYourProfileEditMasterLandingFragment) {
					// The left fragment must be a BankYourProfileEditFragment; any other type
					// makes this cast throw ClassCastException.
					final BankYourProfileEditFragment bankYourProfileEditFragment = (BankYourProfileEditFragment) ((BankYourProfileEditMasterLandingFragment) currentFragment)
							.getLeftFragment();
					bankYourProfileEditFragment.trackAddressError();
				}
			}
			break;
		}

		// Returning false lets the touched view still handle the event itself, such as taking
		// focus.
		return false;
	}

}
