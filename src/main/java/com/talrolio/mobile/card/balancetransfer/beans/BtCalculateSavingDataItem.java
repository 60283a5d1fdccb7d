/*
 * Maps one savings-calculation entry from JSON through Gson: credit, balances, payment limits,
 * savings, offer duration and id, several display texts, and an offerAvailable flag. Every value
 * except offerAvailable is kept as a String, so callers parse or format amounts themselves. Each
 * @SerializedName key spells the same as its field, and fields whose keys are absent stay null or
 * false. Instances are collected under the calculateSavings key of BtCalculateSavingsData.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BtCalculateSavingDataItem implements Serializable {
	/**
	 * The serialVersionUID is fixed so Java serialization of this class stays compatible while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -1285242629063135756L;

	@SerializedName("availableCredit")
	private String availableCredit;
	/**
	 * The key uses a lowercase "a" in "balanceafterBT", and the JSON must use the same spelling.
	 */
	@SerializedName("balanceafterBT")
	private String balanceafterBT;
	@SerializedName("maximumMonthlyPymt")
	private String maximumMonthlyPymt;
	/**
	 * The month count is also a String, not a number, so it must be parsed before any arithmetic.
	 */
	@SerializedName("defaultMonths")
	private String defaultMonths;
	@SerializedName("defaultMonthlyPymt")
	private String defaultMonthlyPymt;
	/**
	 * This value and minimumMonthlyPymt below are read from separate keys, and nothing here
	 * relates one to the other.
	 */
	@SerializedName("minimumMonthlyPymtBfrBT")
	private String minimumMonthlyPymtBfrBT;
	@SerializedName("minimumMonthlyPymt")
	private String minimumMonthlyPymt;
	@SerializedName("maximumPayoffPayment")
	private String maximumPayoffPayment;
	@SerializedName("savings")
	private String savings;
	@SerializedName("offerDuration")
	private String offerDuration;
	@SerializedName("offerId")
	private String offerId;
	/**
	 * The text fields from here down are stored exactly as received and are not formatted or
	 * checked.
	 */
	@SerializedName("interestTxt")
	private String interestTxt;
	@SerializedName("intAndFeeTxt1")
	private String intAndFeeTxt1;
	@SerializedName("intAndFeeTxt2")
	private String intAndFeeTxt2;
	@SerializedName("estimatedSVngTxt1")
	private String estimatedSVngTxt1;
	@SerializedName("estimatedSVngTxt2")
	private String estimatedSVngTxt2;
	/**
	 * This is the only non-string field. When the key is missing, it stays at the Java default of
	 * false.
	 */
	@SerializedName("offerAvailable")
	private boolean offerAvailable;
	
	public String getAvailableCredit() {
		return availableCredit;
	}

	public void setAvailableCredit(String availableCredit) {
		this.availableCredit = availableCredit;
	}

	public String getBalanceafterBT() {
		return balanceafterBT;
	}

	public void setBalanceafterBT(String balanceafterBT) {
		this.balanceafterBT = balanceafterBT;
	}

	public String getMaximumMonthlyPymt() {
		return maximumMonthlyPymt;
	}

	public void setMaximumMonthlyPymt(String maximumMonthlyPymt) {
		this.maximumMonthlyPymt = maximumMonthlyPymt;
	}

	public String getDefaultMonths() {
		return defaultMonths;
	}

	public void setDefaultMonths(String defaultMonths) {
		this.defaultMonths = defaultMonths;
	}

	public String getDefaultMonthlyPymt() {
		return defaultMonthlyPymt;
	}

	public void setDefaultMonthlyPymt(String defaultMonthlyPymt) {
		this.defaultMonthlyPymt = defaultMonthlyPymt;
	}

	public String getMinimumMonthlyPymtBfrBT() {
		return minimumMonthlyPymtBfrBT;
	}

	public void setMinimumMonthlyPymtBfrBT(String minimumMonthlyPymtBfrBT) {
		this.minimumMonthlyPymtBfrBT = minimumMonthlyPymtBfrBT;
	}

	public String getMinimumMonthlyPymt() {
		return minimumMonthlyPymt;
	}

	public void setMinimumMonthlyPymt(String minimumMonthlyPymt) {
		this.minimumMonthlyPymt = minimumMonthlyPymt;
	}

	public String getMaximumPayoffPayment() {
		return maximumPayoffPayment;
	}

	public void setMaximumPayoffPayment(String maximumPayoffPayment) {
		this.maximumPayoffPayment = maximumPayoffPayment;
	}

	public String getSavings() {
		return savings;
	}

	public void setSavings(String savings) {
		this.savings = savings;
	}

	public String getOfferDuration() {
		return offerDuration;
	}

	public void setOfferDuration(String offerDuration) {
		this.offerDuration = offerDuration;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getInterestTxt() {
		return interestTxt;
	}

	public void setInterestTxt(String interestTxt) {
		this.interestTxt = interestTxt;
	}

	public String getIntAndFeeTxt1() {
		return intAndFeeTxt1;
	}

	public void setIntAndFeeTxt1(String intAndFeeTxt1) {
		this.intAndFeeTxt1 = intAndFeeTxt1;
	}

	public String getIntAndFeeTxt2() {
		return intAndFeeTxt2;
	}

	public void setIntAndFeeTxt2(String intAndFeeTxt2) {
		this.intAndFeeTxt2 = intAndFeeTxt2;
	}

	public String getEstimatedSVngTxt1() {
		return estimatedSVngTxt1;
	}

	public void setEstimatedSVngTxt1(String estimatedSVngTxt1) {
		this.estimatedSVngTxt1 = estimatedSVngTxt1;
	}

	public String getEstimatedSVngTxt2() {
		return estimatedSVngTxt2;
	}

	public void setEstimatedSVngTxt2(String estimatedSVngTxt2) {
		this.estimatedSVngTxt2 = estimatedSVngTxt2;
	}

	/**
	 * The getter and setter follow boolean naming, but Gson fills the field directly through its
	 * key.
	 */
	public boolean isOfferAvailable() {
		return offerAvailable;
	}

	public void setOfferAvailable(boolean offerAvailable) {
		this.offerAvailable = offerAvailable;
	}


}
