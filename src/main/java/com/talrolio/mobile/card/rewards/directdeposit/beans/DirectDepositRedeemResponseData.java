/*
 * Holds the reply to a direct deposit redemption, mapped by Gson from JSON keys to String fields
 * through @SerializedName and Serializable for Java object streams. It repeats the account-level
 * keys of DirectDepositAccountData, such as cardType, currentBalance and availToRedeem, next to
 * fields like redemptionAmt, disbAmt, rewardsBalance and orderId, but it is a separate class with
 * no link or conversion to that bean. Bank details here are single flat fields rather than a
 * bankInfo list, and no hashed forms are carried. All values, including requestDate and amounts,
 * stay unparsed text; a missing key leaves its field null.
 */
package com.talrolio.mobile.card.rewards.directdeposit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DirectDepositRedeemResponseData implements Serializable {

	/**
	 * Fixed serialization id, distinct from the account bean's; changing it stops earlier
	 * serialized copies from being read back.
	 */
	private static final long serialVersionUID = -3696708409381674168L;

	// ******************************** Instance variables************************************

	@SerializedName("outageModeVal")
    private String outageModeVal;
    @SerializedName("bankName")
    private String bankName;
    @SerializedName("bankRoutingNumber")
    private String bankRoutingNumber;
    @SerializedName("bankAcctNbr")
    private String bankAcctNbr;
    /**
     * redemptionAmt and disbAmt are separate keys and this class computes no relation between
     * them; each holds exactly the string the JSON gave.
     */
    @SerializedName("redemptionAmt")
    private String redemptionAmt;
    @SerializedName("disbAmt")
    private String disbAmt;
    @SerializedName("rewardsBalance")
    private String rewardsBalance;
    /**
     * orderId is a string like every other field here, so leading zeros or non-digit characters
     * pass through unchanged.
     */
    @SerializedName("orderId")
    private String orderId;
    /**
     * requestDate is kept as received text; no date format is parsed or checked here.
     */
    @SerializedName("requestDate")
    private String requestDate;
    /**
     * modeCode, modeDesc and modeUntDsc are three independent keys; setting one does not update
     * the others.
     */
    @SerializedName("modeCode")
    private String modeCode;
    @SerializedName("modeDesc")
    private String modeDesc;
    @SerializedName("modeUntDsc")
    private String modeUntDsc;
	/**
	 * This block mirrors the account bean's keys one for one, so a renamed key must be changed in
	 * both classes for them to keep reading the same JSON name.
	 */
	@SerializedName("cardType")
	private String cardType;
	@SerializedName("optionCode")
	private String optionCode;
	@SerializedName("stateCode")
	private String stateCode;
	@SerializedName("incentiveTypeCode")
	private String incentiveTypeCode;
	@SerializedName("incentiveCode")
	private String incentiveCode;
	@SerializedName("rewardType")
	private String rewardType;
	@SerializedName("currentBalance")
	private String currentBalance;
	@SerializedName("availToRedeem")
	private String availToRedeem;
	@SerializedName("anniversaryMonth")
	private String anniversaryMonth;
	@SerializedName("anniversaryAmt")
	private String anniversaryAmt;
	@SerializedName("newlyEarnedAmt")
	private String newlyEarnedAmt;

	/******************************* Getters and Setters **********************************/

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
    
    public String getRedemptionAmt() {
		return redemptionAmt;
	}

	public void setRedemptionAmt(String redemptionAmt) {
		this.redemptionAmt = redemptionAmt;
	}

	public String getDisbAmt() {
		return disbAmt;
	}

	public void setDisbAmt(String disbAmt) {
		this.disbAmt = disbAmt;
	}

	public String getRewardsBalance() {
		return rewardsBalance;
	}

	public void setRewardsBalance(String rewardsBalance) {
		this.rewardsBalance = rewardsBalance;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	public String getRewardType() {
		return rewardType;
	}

	public void setRewardType(String rewardType) {
		this.rewardType = rewardType;
	}

	public String getModeCode() {
		return modeCode;
	}



	public void setModeCode(String modeCode) {
		this.modeCode = modeCode;
	}



	public String getModeDesc() {
		return modeDesc;
	}



	public void setModeDesc(String modeDesc) {
		this.modeDesc = modeDesc;
	}



	public String getModeUntDsc() {
		return modeUntDsc;
	}



	public void setModeUntDsc(String modeUntDsc) {
		this.modeUntDsc = modeUntDsc;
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
	
	public String getStateCode() {
		return stateCode;
	}
	
	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}
	
	public String getIncentiveTypeCode() {
		return incentiveTypeCode;
	}
	
	public void setIncentiveTypeCode(String incentiveTypeCode) {
		this.incentiveTypeCode = incentiveTypeCode;
	}
	
	public String getIncentiveCode() {
		return incentiveCode;
	}
	
	public void setIncentiveCode(String incentiveCode) {
		this.incentiveCode = incentiveCode;
	}
	
	public String getCurrentBalance() {
		return currentBalance;
	}
	
	public void setCurrentBalance(String currentBalance) {
		this.currentBalance = currentBalance;
	}
	
	public String getAvailToRedeem() {
		return availToRedeem;
	}
	
	public void setAvailToRedeem(String availToRedeem) {
		this.availToRedeem = availToRedeem;
	}
	
	public String getAnniversaryMonth() {
		return anniversaryMonth;
	}
	
	public void setAnniversaryMonth(String anniversaryMonth) {
		this.anniversaryMonth = anniversaryMonth;
	}
	
	public String getAnniversaryAmt() {
		return anniversaryAmt;
	}
	
	public void setAnniversaryAmt(String anniversaryAmt) {
		this.anniversaryAmt = anniversaryAmt;
	}
	
	public String getNewlyEarnedAmt() {
		return newlyEarnedAmt;
	}

	public void setNewlyEarnedAmt(String newlyEarnedAmt) {
		this.newlyEarnedAmt = newlyEarnedAmt;
	}


	/**
	 * outageModeVal is declared first but its accessors come last; the order of members has no
	 * effect on how Gson maps keys to fields.
	 */
	public String getOutageModeVal() {
		return outageModeVal;
	}

	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}


	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
