package com.talrolio.mobile.card.payment.paymentactivity.interfaces;

/**
 * Listens for screen state changes in the payment tab bar.
 */
public interface PaymentTabBarListener {

	/**
	 * Called with one of SUMMARY, HISTORY or PENDING.
	 */
	public void onScreenStateChanged(ScreenStateInterface.ScreenState state);
}
