package com.talrolio.mobile.card.mop1d.adaptor;

/**
 * Remembered filter; applying it rebuilds the rows from in-store and both-channel offers.
 */
public class MopBaseAdaptor$FilterInstoreState implements MopBaseAdaptor$FilterState {

	final MopBaseAdaptor adaptor;

	@Override
	public void apply() {
		this.adaptor.filterInstore();
	}

	protected MopBaseAdaptor$FilterInstoreState(MopBaseAdaptor adaptor2) {
		this.adaptor = adaptor2;
	}
}
