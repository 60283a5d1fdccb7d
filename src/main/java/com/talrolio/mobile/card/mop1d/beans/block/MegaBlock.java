package com.talrolio.mobile.card.mop1d.beans.block;

import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;

/**
 * This class represents the content of a megaBlock for which we can have different styles.
 *
 */
public class MegaBlock implements Block {

	
	private OffersExtraItem [] items; 
	private MegaBlockStyle style;
	private int itemCount;
	
	/**
	 * Items array is sized once from the style. Slots stay null until set, and indexes outside 0
	 * to count-1 throw ArrayIndexOutOfBoundsException.
	 */
	public MegaBlock(MegaBlockStyle style) {
		this.style = style;
		this.itemCount = style.getItemCount();
		this.items = new OffersExtraItem[style.getItemCount()];
	}

	public int getItemCount() {
		return itemCount;
	}
	
	public void setItem(int slotNumber, OffersExtraItem item) {
		items[slotNumber] = item;
	}
	
	@Override
	public OffersExtraItem getItem(int slotNumber) {
		return items[slotNumber];
	}
	
	@Override
	public Style getStyle(){
		return style;
	}
}
