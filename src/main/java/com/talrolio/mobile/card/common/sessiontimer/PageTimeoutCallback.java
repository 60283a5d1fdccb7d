package com.talrolio.mobile.card.common.sessiontimer;

/**
 * Told when a screen has been left idle for longer than the card session lasts.
 */
public interface PageTimeoutCallback {

	void onPageTimeout();
}
