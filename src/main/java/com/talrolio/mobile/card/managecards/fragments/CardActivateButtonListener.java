package com.talrolio.mobile.card.managecards.fragments;

/**
 * This interface is used for activate card button
 */
public interface CardActivateButtonListener {

	/**
	 * Will be called when user click on activate button
	 */
	void onActivateClicked();
}
