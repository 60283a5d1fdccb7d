/*
 * Callback contract with two no-argument, no-result hooks that pill views call on implementers.
 */
package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.listeners;

public interface PillViewTouchListener {
	public void onPillTouched();
	public void getPillPosition();
}
