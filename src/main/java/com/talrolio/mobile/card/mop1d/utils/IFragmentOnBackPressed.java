package com.talrolio.mobile.card.mop1d.utils;

/**
 * Implemented by fragments that handle a back press themselves.
 */
public interface IFragmentOnBackPressed {
	/**
	 * This method handles on back press functionality
	 * @return TRUE if handled, FALSE otherwise
	 */
	boolean onBackPressed();
}
