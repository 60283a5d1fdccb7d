package com.talrolio.mobile.card.payment.paymentactivity.interfaces;

public enum ScreenStateInterface$ScreenState {
	/**
	 * The three screens the payment tab bar switches between.
	 */
	SUMMARY, HISTORY, PENDING
}
