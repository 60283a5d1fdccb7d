package com.talrolio.mobile.card.mop1d.adaptor;

/**
 * Remembered sort order. apply re-sorts whatever rows the adaptor currently holds.
 */
interface MopBaseAdaptor$State {
	public void apply();
}
