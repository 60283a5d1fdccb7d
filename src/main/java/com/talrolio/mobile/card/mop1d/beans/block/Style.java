package com.talrolio.mobile.card.mop1d.beans.block;

/**
 * This interface is meant to represent the style of a view displayed in MOP offers screen.
 */
public interface Style {
	
	/**
	 * Get the layout Id for that specific style.
	 * @return the layout id
	 */
	public int getLayoutId();
	
	/**
	 * Get the count of the offers displayed in this view model.
	 */
	public int getItemCount();
	
	/**
	 * Get the slot id for the offer at position index inside the view.
	 */
	public int getSlotId(int index);
}
