package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.widget.TextView;

import com.talrolio.mobile.card.balancetransfer.fragments.BtBaseFragment;

/**
 * The balance transfer's account steps: the transfer's type, the account, the terms and the
 * review, shown one after the other inside the balance transfer screen.
 */
public abstract class BtAccountBaseFragment extends BtBaseFragment {

	/** the step's title */
	protected TextView infoTextView;

	/** What the step does when back is pressed on it; the master calls the steps that handle back. */
	public void handleBackPress() {
	}

	/** The same for the review step, which the master calls under this name. */
	public void onBackPressed() {
	}
}
