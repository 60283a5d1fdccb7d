package com.talrolio.mobile.card.common.net.error;

/**
 * Told when the user closes the modal that explains why a single-sign-on user id is being
 * unlinked from the card account.
 */
public interface DelinkListener {

	void onDeliniking();
}
