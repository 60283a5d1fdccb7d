/*
 * Holds one direct deposit account response as parsed by Gson. Each String field is filled from
 * the JSON key named in its @SerializedName, and the bankInfo key yields a list of
 * DirectDepositBankData entries. Amounts and codes stay as text, so any numeric use must parse
 * them elsewhere. A key absent from the JSON leaves its field null. The class and its nested bank
 * entries both implement Serializable, so the whole object graph can be written to and read back
 * from a Java serialization stream.
 */
package com.talrolio.mobile.card.rewards.directdeposit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DirectDepositAccountData implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes instances written with the old
	 * value fail to read back with an InvalidClassException.
	 */
	private static final long serialVersionUID = 949975455911960049L;

	// ******************************** Instance variables************************************

	@SerializedName("outageModeVal")
	private String outageModeVal;
	@SerializedName("stateCode")
	private String stateCode;
	@SerializedName("cardType")
	private String cardType;
	@SerializedName("incentiveTypeCode")
	private String incentiveTypeCode;
	@SerializedName("optionCode")
	private String optionCode;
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
	@SerializedName("availBalance")
	private String availBalance;
	@SerializedName("minDisbIncrAmt")
	private String minDisbIncrAmt;
	/**
	 * Gson builds this list from a JSON array; it stays null when the key is missing, and an empty
	 * array gives an empty list, so callers must handle both cases.
	 */
	@SerializedName("bankInfo")
	private ArrayList<DirectDepositBankData> bankInfo;

	/******************************* Getters and Setters **********************************/

	public ArrayList<DirectDepositBankData> getBankInfo() {
		// Returns the stored list itself, not a copy, so changes made by the caller alter this
		// object's state.
		return bankInfo;
	}

	public void setBankInfo(ArrayList<DirectDepositBankData> bankInfo) {
		// Stores the reference as given, with no null check or copy.
		this.bankInfo = bankInfo;
	}

	/**
	 * outageModeVal is passed through exactly as received; this class attaches no meaning to its
	 * value.
	 */
	public String getOutageModeVal() {
		return outageModeVal;
	}

	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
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

	public String getRewardType() {
		return rewardType;
	}

	public void setRewardType(String rewardType) {
		this.rewardType = rewardType;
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

	public String getAvailBalance() {
		return availBalance;
	}

	public void setAvailBalance(String availBalance) {
		this.availBalance = availBalance;
	}

	public String getMinDisbIncrAmt() {
		return minDisbIncrAmt;
	}

	public void setMinDisbIncrAmt(String minDisbIncrAmt) {
		this.minDisbIncrAmt = minDisbIncrAmt;
	}
}
