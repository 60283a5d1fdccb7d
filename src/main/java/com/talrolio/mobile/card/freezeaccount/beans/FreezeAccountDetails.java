package com.talrolio.mobile.card.freezeaccount.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The freeze service's answer: the account's status (frozen or active).
 */
public class FreezeAccountDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("accountStatus")
	private String accountStatus;

	public String getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(final String accountStatus) {
		this.accountStatus = accountStatus;
	}
}
