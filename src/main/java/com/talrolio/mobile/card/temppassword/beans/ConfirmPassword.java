/*
 * Holds the JSON reply to the password-confirm request, which Gson fills field by field through
 * the @SerializedName keys; every value, flags included, is kept as a String with plain getters
 * and setters and no checks, so a key absent from the reply leaves its field null.
 */
package com.talrolio.mobile.card.temppassword.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfirmPassword implements Serializable {
	/**
	 * Fixed at 1 for Java serialization; instances serialized under one field layout may fail to
	 * read back after the fields change, so review this value when editing them.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The annotation key, not the Java field name, decides which JSON member fills the field, so
	 * renaming the field keeps the mapping while changing the string breaks it.
	 */
	@SerializedName("emailAddress")
	private String emailAddress;
	@SerializedName("userId")
	private String userId;
	@SerializedName("phoneNumber")
	private String phoneNumber;
	@SerializedName("status")
	private String status;
	@SerializedName("lastFourAcctNbr")
	private String lastFourAcctNbr;
	/**
	 * Flags like this one are Strings rather than booleans, so callers compare text values and
	 * must handle null.
	 */
	@SerializedName("isSSOUser")
	private String isSSOUser;
	@SerializedName("isSSNMatched")
	private String isSSNMatched;
	@SerializedName("isSSOUidDLinkable")
	private String isSSOUidDLinkable;
	@SerializedName("bankSummaryStatus")
	private String bankSummaryStatus;
	@SerializedName("cardTypeIndicator")
	private String cardTypeIndicator;
	@SerializedName("cardType")
	private String cardType;
	@SerializedName("optionCode")
	private String optionCode;
	@SerializedName("incentiveType")
	private String incentiveType;
	@SerializedName("incentiveTypeCode")
	private String incentiveTypeCode;
	/**
	 * Last mapped key; a JSON member with no matching annotated field is skipped by Gson.
	 */
	@SerializedName("outageModeVal")
	private String outageModeVal;

	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getLastFourAcctNbr() {
		return lastFourAcctNbr;
	}
	public void setLastFourAcctNbr(String lastFourAcctNbr) {
		this.lastFourAcctNbr = lastFourAcctNbr;
	}
	/**
	 * Getter names keep the field's "is" prefix, giving getIsSSOUser rather than isSSOUser.
	 */
	public String getIsSSOUser() {
		return isSSOUser;
	}
	public void setIsSSOUser(String isSSOUser) {
		this.isSSOUser = isSSOUser;
	}
	public String getIsSSNMatched() {
		return isSSNMatched;
	}
	public void setIsSSNMatched(String isSSNMatched) {
		this.isSSNMatched = isSSNMatched;
	}
	public String getIsSSOUidDLinkable() {
		return isSSOUidDLinkable;
	}
	public void setIsSSOUidDLinkable(String isSSOUidDLinkable) {
		this.isSSOUidDLinkable = isSSOUidDLinkable;
	}
	public String getBankSummaryStatus() {
		return bankSummaryStatus;
	}
	public void setBankSummaryStatus(String bankSummaryStatus) {
		this.bankSummaryStatus = bankSummaryStatus;
	}
	public String getCardTypeIndicator() {
		return cardTypeIndicator;
	}
	public void setCardTypeIndicator(String cardTypeIndicator) {
		this.cardTypeIndicator = cardTypeIndicator;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getOptionCode() {
		return optionCode;
	}
	public void setOptionCode(String optionCode) {
		this.optionCode = optionCode;
	}
	public String getIncentiveType() {
		return incentiveType;
	}
	public void setIncentiveType(String incentiveType) {
		this.incentiveType = incentiveType;
	}
	public String getIncentiveTypeCode() {
		return incentiveTypeCode;
	}
	public void setIncentiveTypeCode(String incentiveTypeCode) {
		this.incentiveTypeCode = incentiveTypeCode;
	}
	public String getOutageModeVal() {
		return outageModeVal;
	}
	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}
}
