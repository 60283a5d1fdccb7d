/*
 * Callback contract that reports the integer position of a clicked pill.
 */
package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.listeners;

public interface ClickedPillPositionListener {
	public void onPillClicked(int position);
}
