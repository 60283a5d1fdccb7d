/*
 * Lets a screen report whether a modal is currently showing.
 */
package com.talrolio.mobile.bank.navigation;

public interface ShowModalInterface {
	public boolean isModalShowing();
}
