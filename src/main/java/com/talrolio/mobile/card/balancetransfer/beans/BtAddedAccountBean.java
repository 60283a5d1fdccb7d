/*
 * Holds an added account's name, bank name and masked number as plain string properties, typed as
 * a BtOfferListItemInterface so it can be held alongside the other types that implement that
 * interface. No field is checked or derived, and each getter returns exactly what its setter last
 * stored, or null.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.talrolio.mobile.card.balancetransfer.listener.BtOfferListItemInterface;

public class BtAddedAccountBean implements BtOfferListItemInterface {

	private String accountName;
	private String bankName;
	private String maskedNumber;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getMaskedNumber() {
		return maskedNumber;
	}

	public void setMaskedNumber(String maskedNumber) {
		this.maskedNumber = maskedNumber;
	}
}
