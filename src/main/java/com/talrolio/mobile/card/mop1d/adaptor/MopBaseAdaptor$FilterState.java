package com.talrolio.mobile.card.mop1d.adaptor;

/**
 * Remembered filter. apply rebuilds the adaptor's rows from its full item list.
 */
interface MopBaseAdaptor$FilterState {
	public void apply();
}
