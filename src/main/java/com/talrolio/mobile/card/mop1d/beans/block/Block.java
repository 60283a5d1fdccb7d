/*
 * Contract for a block on the offers screen: its Style and the offer held in a numbered slot.
 */
package com.talrolio.mobile.card.mop1d.beans.block;

import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;

public interface Block {
	public Style getStyle();
	public OffersExtraItem getItem(int index);
}
