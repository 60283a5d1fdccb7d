package com.talrolio.mobile.card.mop1d.adaptor;

/**
 * Remembered sort state; applying it re-sorts the current rows alphabetically.
 */
class MopBaseAdaptor$AlphabeticState implements MopBaseAdaptor$State {

	final MopBaseAdaptor adaptor;

	@Override
	public void apply() {
		this.adaptor.sortByAlphabetic();
	}

	MopBaseAdaptor$AlphabeticState(MopBaseAdaptor adaptor2) {
		this.adaptor = adaptor2;
	}
}
