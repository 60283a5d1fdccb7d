package com.talrolio.mobile.card.balancetransfer.accountinfo;

/**
 * Hides the keyboard for the root layout's window when it runs after being posted.
 */
class BtTypeSelectionPageFragment$1 implements Runnable {
	  BtTypeSelectionPageFragment$1(final BtTypeSelectionPageFragment typeSelectionFragment) {
		this.typeSelectionFragment = typeSelectionFragment;
	}
	final BtTypeSelectionPageFragment typeSelectionFragment;
	  @Override
	  public void run() { 
	    BtTypeSelectionPageFragment.accessHideKeyboard(typeSelectionFragment, typeSelectionFragment.rootLayout); 
	  } 
}
