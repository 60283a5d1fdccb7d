/*
 * Carries the details returned for one eCertificate order. Gson fills each String field from its
 * @SerializedName key, and every field has a getter and setter with no checks or conversions. It
 * is the result type of the v3 order history call, so its keys must match that response body.
 */
package com.talrolio.mobile.card.rewards.redemptionhistory.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * eCertificate Order history bean
 * 
 */

public class RedemptionHistoryECertificateOrderHistoryData implements Serializable{

	/**
	 * Keep this value unchanged so that previously serialized instances stay readable.
	 */
	private static final long serialVersionUID = 1475129394930871111L;

	/**
	 * Balances arrive as text, so callers must parse them before doing any arithmetic. A missing
	 * key yields null rather than zero.
	 */
	@SerializedName("currentBalance")
	private String currentBalance;

	@SerializedName("availToRedeem")
	private String availToRedeem;

	@SerializedName("cardType")
	private String cardType;
	
	@SerializedName("optionCode")
	private String optionCode;

	@SerializedName("stateCode")
	private String stateCode;

	/**
	 * The terms and instructions are stored as the service sends them, with no formatting applied
	 * here.
	 */
	@SerializedName("partnerTerms")
	private String partnerTerms;

	@SerializedName("generalTerms")
	private String generalTerms;

	@SerializedName("redeemInstruct")
	private String redeemInstruct;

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

	public String getPartnerTerms() {
		return partnerTerms;
	}
	public void setPartnerTerms(String partnerTerms) {
		this.partnerTerms = partnerTerms;
	}

	public String getGeneralTerms() {
		return generalTerms;
	}

	public void setGeneralTerms(String generalTerms) {
		this.generalTerms = generalTerms;
	}

	public String getRedeemInstruct() {
		return redeemInstruct;
	}

	public void setRedeemInstruct(String redeemInstruct) {
		this.redeemInstruct = redeemInstruct;
	}

}
