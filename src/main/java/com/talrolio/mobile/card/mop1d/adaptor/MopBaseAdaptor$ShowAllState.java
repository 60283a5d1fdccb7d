package com.talrolio.mobile.card.mop1d.adaptor;

/**
 * Default filter state; applying it restores all items, subject to any redemption filters.
 */
public class MopBaseAdaptor$ShowAllState implements MopBaseAdaptor$FilterState {

	final MopBaseAdaptor adaptor;

	@Override
	public void apply() {
		this.adaptor.showAll();
	}

	protected MopBaseAdaptor$ShowAllState(MopBaseAdaptor adaptor2) {
		this.adaptor = adaptor2;
	}
}
