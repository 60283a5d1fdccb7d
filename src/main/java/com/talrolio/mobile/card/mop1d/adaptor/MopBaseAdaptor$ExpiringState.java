package com.talrolio.mobile.card.mop1d.adaptor;

/**
 * Remembered sort state; applying it re-sorts the current rows by expiry.
 */
class MopBaseAdaptor$ExpiringState implements MopBaseAdaptor$State {

	final MopBaseAdaptor adaptor;

	@Override
	public void apply() {
		this.adaptor.sortByExpiring();
	}

	MopBaseAdaptor$ExpiringState(MopBaseAdaptor adaptor2) {
		this.adaptor = adaptor2;
	}
}
