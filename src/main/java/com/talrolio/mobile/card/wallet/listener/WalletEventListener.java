/*
 * Single no-argument callback signalling that a wallet event occurred.
 */
package com.talrolio.mobile.card.wallet.listener;

public interface WalletEventListener {
	public void onWalletEvent();
}
