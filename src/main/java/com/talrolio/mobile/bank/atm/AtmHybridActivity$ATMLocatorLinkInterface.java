package com.talrolio.mobile.bank.atm;

class AtmHybridActivity$ATMLocatorLinkInterface {
	
	final AtmHybridActivity activity;
	
	/**
	 * Holds the activity; onCreate registers this instance with the WebView.
	 */
	AtmHybridActivity$ATMLocatorLinkInterface(final AtmHybridActivity activity) {
		this.activity = activity;
	}
}
