package com.talrolio.mobile.bank.services;

/**
 * A call that may run in the background, where no progress is shown while it goes.
 */
public interface BackgroundServiceCall {

	/** @return true when the call runs without showing the progress */
	boolean isBackgroundCall();
}
