package com.talrolio.mobile.card.mop1d.utils;

/**
 * Implemented by fragments that handle a back press themselves: the drawer's own interface, which
 * its back press asks.
 */
public interface IFragmentOnBackPressed extends com.talrolio.mobile.common.nav.listener.IFragmentOnBackPressed {
	/**
	 * This method handles on back press functionality
	 * @return TRUE if handled, FALSE otherwise
	 */
	boolean onBackPressed();
}
