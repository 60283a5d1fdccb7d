/*
 * Gson-mapped entry for one redemption partner, read from the "partners" list and from the
 * "extra5", "extra10", "extra15" and "extra20OrMore" lists of PartnersDetailsData. Each field
 * binds to the JSON key in its annotation. Gson fills the fields directly, so the setters matter
 * only to code that edits an instance after parsing. Its pillUnits list carries the partner's
 * PillUnits rows.
 */
package com.talrolio.mobile.card.rewards.redemptionoptions.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Partners implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 4019882103454444679L;

	@SerializedName("modeCode")
	private String modeCode;

	@SerializedName("modeDesc")
	private String modeDesc;

	@SerializedName("ctgyCode")
	private String ctgyCode;

	@SerializedName("ctgyDesc")
	private String ctgyDesc;

	/**
	 * Primitive, so a response without this key leaves it false rather than null.
	 */
	@SerializedName("isPartnerAvail")
	private boolean isPartnerAvail;

	/**
	 * Unlike the flags around it, this one is a String, so it is passed on unparsed and can be
	 * null.
	 */
	@SerializedName("isPartnerCanAfford")
	private String isPartnerCanAfford;

	@SerializedName("hasECert")
	private boolean hasECert;

	@SerializedName("hasGiftCard")
	private boolean hasGiftCard;

	@SerializedName("hasMorePills")
	private boolean hasMorePills;

	@SerializedName("amtAwayToRedeem")
	private String amtAwayToRedeem;

	@SerializedName("minModeAmt")
	private String minModeAmt;

	@SerializedName("minDisbAmt")
	private String minDisbAmt;

	/**
	 * Null when the key is missing; an empty JSON array gives an empty list.
	 */
	@SerializedName("pillUnits")
	private ArrayList<PillUnits> pillUnits;
	
	
	/**
	 * Writes the same field that getIsPartnerAvail reads, so callers can override the parsed
	 * value.
	 */
	public void setPartnerAvail(boolean isPartnerAvail) {
		this.isPartnerAvail = isPartnerAvail;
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

	public String getCtgyCode() {
		return ctgyCode;
	}

	public void setCtgyCode(String ctgyCode) {
		this.ctgyCode = ctgyCode;
	}

	public String getCtgyDesc() {
		return ctgyDesc;
	}

	public void setCtgyDesc(String ctgyDesc) {
		this.ctgyDesc = ctgyDesc;
	}

	public boolean getIsPartnerAvail() {
		return isPartnerAvail;
	}

	public String getIsPartnerCanAfford() {
		return isPartnerCanAfford;
	}

	public void setIsPartnerCanAfford(String isPartnerCanAfford) {
		this.isPartnerCanAfford = isPartnerCanAfford;
	}

	public boolean getHasECert() {
		return hasECert;
	}

	public void setHasECert(boolean hasECert) {
		this.hasECert = hasECert;
	}

	public boolean getHasGiftCard() {
		return hasGiftCard;
	}

	public void setHasGiftCard(boolean hasGiftCard) {
		this.hasGiftCard = hasGiftCard;
	}

	public boolean getHasMorePills() {
		return hasMorePills;
	}

	public void setHasMorePills(boolean hasMorePills) {
		this.hasMorePills = hasMorePills;
	}

	public String getAmtAwayToRedeem() {
		return amtAwayToRedeem;
	}

	public void setAmtAwayToRedeem(String amtAwayToRedeem) {
		this.amtAwayToRedeem = amtAwayToRedeem;
	}

	public String getMinModeAmt() {
		return minModeAmt;
	}

	public void setMinModeAmt(String minModeAmt) {
		this.minModeAmt = minModeAmt;
	}

	public String getMinDisbAmt() {
		return minDisbAmt;
	}

	public void setMinDisbAmt(String minDisbAmt) {
		this.minDisbAmt = minDisbAmt;
	}

	public ArrayList<PillUnits> getPillUnits() {
		return pillUnits;
	}

	public void setPillUnits(ArrayList<PillUnits> pillUnits) {
		this.pillUnits = pillUnits;
	}
}
