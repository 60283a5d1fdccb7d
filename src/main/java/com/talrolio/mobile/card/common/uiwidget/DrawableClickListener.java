package com.talrolio.mobile.card.common.uiwidget;

/**
 * Interface to implement click event for drawable on an edit text field
 * 
 */
public interface DrawableClickListener {
	/**
	 * List with drawable positions
	 * 
	 */
	public static enum DrawablePosition {
		/**
		 * Values name the four compound-drawable slots reported to onDrawableClick.
		 */
		TOP, BOTTOM, LEFT, RIGHT
	}

	/**
	 * Interface method to register the drawable click
	 * 
	 * @param target
	 *            - the position of the clicked drawable
	 */
	public void onDrawableClick(DrawablePosition target);
}
