/*
 * Holds the string fields that come back from the password confirm call. CreatePasswordRequest
 * hands a new instance to WSAsyncCallTask, and TempPasswordActivity's success callback casts its
 * data to this type. That callback then reads status, cardTypeIndicator, userId, emailAddress,
 * lastFourAcctNbr and phoneNumber from it. Every field is a plain String with a getter and setter
 * and no checks, so flag-like fields such as isSSOUser hold text rather than booleans.
 */
package com.talrolio.mobile.card.temppassword;

import java.io.Serializable;

public class ConfirmPassword implements Serializable{
	
	/**
	 * A fixed serial version, so serialized instances stay compatible only while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * When this is null or empty, the confirmation modal shows a fixed placeholder text instead.
	 */
	private String  userId;
	/**
	 * TempPasswordActivity compares this with "A", ignoring case, as one half of its fraud check.
	 */
	private String status;
	private String lastFourAcctNbr;
	private String isSSOUser;
	private String isSSNMatched;
	private String isSSOUidDLinkable;
	private String bankSummaryStatus;
	private String emailAddress;
	/**
	 * When the fraud path is taken, this is stored in the shared data store before fraud
	 * transactions are fetched.
	 */
	private String phoneNumber;
	/**
	 * This is compared with "CON" case-sensitively, so "con" does not trigger the fraud path.
	 */
	private String cardTypeIndicator;
	private String cardType;
	private String optionCode;
	private String incentiveType;
	private String incentiveTypeCode;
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
