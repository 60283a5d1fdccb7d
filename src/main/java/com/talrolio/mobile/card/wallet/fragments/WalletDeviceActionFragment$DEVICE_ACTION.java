package com.talrolio.mobile.card.wallet.fragments;

/**
 * Enum to represent the action to be performed on the particular device.
 */
public enum WalletDeviceActionFragment$DEVICE_ACTION {
	/**
	 * Each value selects one service call in onClick: deactivateCard2, reactivateCard2 or
	 * removeDevice2.
	 */
	DEACTIVATE, 
	REACTIVATE,
	REMOVE
}
