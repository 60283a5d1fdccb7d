/*
 * Callbacks for a finished navigation and for its boolean isLocked result.
 */
package com.talrolio.mobile.card.wallet.listener;

public interface EWalletNavigationListener {
	public void onNavigationComplete();
	public void onNavigationResult(boolean isLocked);
}
