package com.talrolio.mobile.card.balancetransfer.accountinfo;

/**
 * Leaves the user on the current page; used for modal choices that do nothing.
 */
public class BtTypeSelectionPageFragment$NoNavigateAction implements Runnable {
	public BtTypeSelectionPageFragment$NoNavigateAction(final BtTypeSelectionPageFragment typeSelectionFragment) {
		this.typeSelectionFragment = typeSelectionFragment;
	}

	final BtTypeSelectionPageFragment typeSelectionFragment;

	@Override
	public void run() {
	}
}
