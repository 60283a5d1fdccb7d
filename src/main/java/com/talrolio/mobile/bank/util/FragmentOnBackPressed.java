package com.talrolio.mobile.bank.util;

/**
 * A screen that handles the back key itself, or turns it off while it works.
 */
public interface FragmentOnBackPressed {

	void onBackPressed();

	boolean isBackPressDisabled();
}
