package com.talrolio.mobile.card.wallet.utils;

import android.os.Bundle;

import com.talrolio.mobile.card.wallet.listener.WalletEventListener;

/**
 * Told when the wallets (Samsung's or Google's) have been checked and set up.
 */
public interface WalletListener extends WalletEventListener {

	/** @param bundle what the wallet check found, or null */
	void INFResponseComplete(Bundle bundle);

	@Override
	default void onWalletEvent() {
		INFResponseComplete(null);
	}
}
