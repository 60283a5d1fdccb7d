package com.talrolio.mobile.card.mop1d.adaptor;

/**
 * Remembered sort state; applying it re-sorts the current rows newest first.
 */
public class MopBaseAdaptor$NewestState implements MopBaseAdaptor$State {

	final MopBaseAdaptor adaptor;

	@Override
	public void apply() {
		this.adaptor.sortByNewest();
	}

	protected MopBaseAdaptor$NewestState(MopBaseAdaptor adaptor2) {
		this.adaptor = adaptor2;
	}
}
