package com.talrolio.mobile.card.wallet.listener;

/**
 * Receives a token state and whether that token is selected. After a failed status query,
 * AndroidWalletHelper.TokenStatusCallback passes 1 and false.
 */
public interface AndroidTokenStatusListener {
	public void onTokenStatus(int tokenstatus, boolean isSelectedToken);
}
