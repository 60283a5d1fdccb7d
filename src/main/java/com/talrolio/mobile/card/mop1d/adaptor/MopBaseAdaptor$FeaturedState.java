package com.talrolio.mobile.card.mop1d.adaptor;

/**
 * Default sort state; applying it re-sorts the current rows by featured order.
 */
class MopBaseAdaptor$FeaturedState implements MopBaseAdaptor$State {

	final MopBaseAdaptor adaptor;

	@Override
	public void apply() {
		this.adaptor.sortByFeatured();
	}

	MopBaseAdaptor$FeaturedState(MopBaseAdaptor adaptor2) {
		this.adaptor = adaptor2;
	}
}
