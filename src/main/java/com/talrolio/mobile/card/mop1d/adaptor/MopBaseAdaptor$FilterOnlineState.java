package com.talrolio.mobile.card.mop1d.adaptor;

/**
 * Remembered filter; applying it rebuilds the rows from online and both-channel offers.
 */
public class MopBaseAdaptor$FilterOnlineState implements MopBaseAdaptor$FilterState {

	final MopBaseAdaptor adaptor;

	@Override
	public void apply() {
		this.adaptor.filterOnline();
	}

	protected MopBaseAdaptor$FilterOnlineState(MopBaseAdaptor adaptor2) {
		this.adaptor = adaptor2;
	}
}
