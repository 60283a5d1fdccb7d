/*
 * Single no-argument, no-result callback for prompting a UI refresh.
 */
package com.talrolio.mobile.card.wallet.listener;

public interface UpdateUIListener {
	void updateUI();
}
