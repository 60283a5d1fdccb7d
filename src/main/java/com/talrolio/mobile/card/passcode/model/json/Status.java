package com.talrolio.mobile.card.passcode.model.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The passcode's state for the signed-in account and this device: whether the account has a
 * passcode, and whether this device is the one bound to it.
 */
public class Status implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("accountHasPasscode")
	private boolean accountHasPasscode;

	@SerializedName("deviceBoundToThisAccount")
	private boolean deviceBoundToThisAccount;

	public boolean isAccountHasPasscode() {
		return accountHasPasscode;
	}

	public boolean isDeviceBoundToThisAccount() {
		return deviceBoundToThisAccount;
	}

	@Override
	public String toString() {
		return "passcode: " + accountHasPasscode + ", device bound: " + deviceBoundToThisAccount;
	}
}
