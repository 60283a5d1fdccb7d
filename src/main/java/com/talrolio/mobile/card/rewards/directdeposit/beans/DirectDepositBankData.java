/*
 * Carries one bank entry of a direct deposit account, filled by Gson from the JSON key in each
 * @SerializedName and Serializable so it can travel inside the account's bankInfo list. Plain and
 * hashed forms of the routing and account numbers are separate fields; nothing here derives one
 * from the other, so either may be null independently.
 */
package com.talrolio.mobile.card.rewards.directdeposit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bean Object representing the Bank Information for Direct Deposit providers
 */
public class DirectDepositBankData implements Serializable {

	/**
	 * Fixed serialization id; altering it breaks reading instances serialized with the old value.
	 */
	private static final long serialVersionUID = -2429512067804795102L;

	@SerializedName("bankName")
	private String bankName;
	@SerializedName("bankRoutingNumber")
	private String bankRoutingNumber;
	@SerializedName("bankAcctNbr")
	private String bankAcctNbr;
	@SerializedName("hashedRoutingNumber")
	private String hashedRoutingNumber;
	@SerializedName("hashedBankAcctNbr")
	private String hashedBankAcctNbr;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankRoutingNumber() {
		return bankRoutingNumber;
	}

	public void setBankRoutingNumber(String bankRoutingNumber) {
		this.bankRoutingNumber = bankRoutingNumber;
	}

	public String getBankAcctNbr() {
		return bankAcctNbr;
	}

	public void setBankAcctNbr(String bankAcctNbr) {
		this.bankAcctNbr = bankAcctNbr;
	}

	public String getHashedRoutingNumber() {
		return hashedRoutingNumber;
	}

	public void setHashedRoutingNumber(String hashedRoutingNumber) {
		this.hashedRoutingNumber = hashedRoutingNumber;
	}

	public String getHashedBankAcctNbr() {
		return hashedBankAcctNbr;
	}

	public void setHashedBankAcctNbr(String hashedBankAcctNbr) {
		this.hashedBankAcctNbr = hashedBankAcctNbr;
	}
}
