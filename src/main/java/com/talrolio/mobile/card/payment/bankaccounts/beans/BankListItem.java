package com.talrolio.mobile.card.payment.bankaccounts.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankListItem implements Serializable{

	/**
	 * This is the same value as in BankList and BankListItemInfo. Changing it stops previously
	 * Java-serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 419682319585845456L;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@SerializedName("nickName")
	private String nickName;
	
	
	@SerializedName("bankName")
	private String bankName;
	
	
	@SerializedName("bankShortName")
	private String bankShortName;
	
	
	@SerializedName("last4BankAcctNbr")
	private String last4BankAcctNbr;
	/**
	 * @return the last4BankAcctNbr
	 */
	public String getLast4BankAcctNbr() {
		return last4BankAcctNbr;
	}

	/**
	 * @param last4BankAcctNbr the last4BankAcctNbr to set
	 */
	public void setLast4BankAcctNbr(String last4BankAcctNbr) {
		this.last4BankAcctNbr = last4BankAcctNbr;
	}

	/**
	 * @return the maskedBankRoutingNbr
	 */
	public String getMaskedBankRoutingNbr() {
		return maskedBankRoutingNbr;
	}

	/**
	 * @param maskedBankRoutingNbr the maskedBankRoutingNbr to set
	 */
	public void setMaskedBankRoutingNbr(String maskedBankRoutingNbr) {
		this.maskedBankRoutingNbr = maskedBankRoutingNbr;
	}

	/**
	 * @return the maskedBankAcctNbr
	 */
	public String getMaskedBankAcctNbr() {
		return maskedBankAcctNbr;
	}

	/**
	 * @param maskedBankAcctNbr the maskedBankAcctNbr to set
	 */
	public void setMaskedBankAcctNbr(String maskedBankAcctNbr) {
		this.maskedBankAcctNbr = maskedBankAcctNbr;
	}

	/**
	 * @return the hashedBankRoutingNbr
	 */
	public String getHashedBankRoutingNbr() {
		return hashedBankRoutingNbr;
	}

	/**
	 * @param hashedBankRoutingNbr the hashedBankRoutingNbr to set
	 */
	public void setHashedBankRoutingNbr(String hashedBankRoutingNbr) {
		this.hashedBankRoutingNbr = hashedBankRoutingNbr;
	}

	/**
	 * @return the hashedBankAcctNbr
	 */
	public String getHashedBankAcctNbr() {
		return hashedBankAcctNbr;
	}

	/**
	 * @param hashedBankAcctNbr the hashedBankAcctNbr to set
	 */
	public void setHashedBankAcctNbr(String hashedBankAcctNbr) {
		this.hashedBankAcctNbr = hashedBankAcctNbr;
	}

	@SerializedName("maskedBankRoutingNbr")
	private String maskedBankRoutingNbr;
	
	
	@SerializedName("maskedBankAcctNbr")
	private String maskedBankAcctNbr;
	
	
	@SerializedName("hashedBankRoutingNbr")
	private String hashedBankRoutingNbr;
	
	
	@SerializedName("hashedBankAcctNbr")
	private String hashedBankAcctNbr;
	
	
	@SerializedName("accountType")
	private String accountType;
	/**
	 * @return the isValidBank
	 */
	public boolean getIsValidBank() {
		return isValidBank;
	}

	/**
	 * @param isValidBank the isValidBank to set
	 */
	public void setIsValidBank(boolean isValidBank) {
		this.isValidBank = isValidBank;
	}

	/**
	 * A response without this key leaves the flag false, the Java default.
	 */
	@SerializedName("isValidBank")
	private boolean isValidBank;
	
	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * @param nickName the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * @return the bankShortName
	 */
	public String getBankShortName() {
		return bankShortName;
	}

	/**
	 * @param bankShortName the bankShortName to set
	 */
	public void setBankShortName(String bankShortName) {
		this.bankShortName = bankShortName;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	/**
	 * @return the bankName
	 */
	public String getBankName() {
		return bankName;
	}

	/**
	 * @param bankName the bankName to set
	 */
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	
}
