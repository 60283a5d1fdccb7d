package com.talrolio.mobile.bank.ui.widgets;

/**
 * Callback for input field validation.
 */
public interface ValidatedInputFieldListenerBank {
	/**
	 * Called when validation of the field fails.
	 */
	void onError();
}
