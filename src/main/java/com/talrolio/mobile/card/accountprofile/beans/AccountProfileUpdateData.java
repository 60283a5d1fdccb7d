/*
 * Flat profile-update record mapped by Gson under its SerializedName keys. Unlike
 * AccountProfileData, which nests income fields inside IncomeCaptureData, it carries income,
 * housing payment, housing type and assets at the top level, and holds addresses as a list of
 * UpdateAddress entries.
 */
package com.talrolio.mobile.card.accountprofile.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AccountProfileUpdateData implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it breaks the reading of older serialized
	 * copies.
	 */
	private static final long serialVersionUID = 609032964799121151L;

	public String getHomePhoneNumber() {
		return homePhoneNumber;
	}

	public void setHomePhoneNumber(String homePhoneNumber) {
		this.homePhoneNumber = homePhoneNumber;
	}

	public String getWorkPhoneNumber() {
		return workPhoneNumber;
	}

	public void setWorkPhoneNumber(String workPhoneNumber) {
		this.workPhoneNumber = workPhoneNumber;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getBusinessPhoneNumber() {
		return businessPhoneNumber;
	}

	public void setBusinessPhoneNumber(String businessPhoneNumber) {
		this.businessPhoneNumber = businessPhoneNumber;
	}

	public String getMobileCarrier() {
		return mobileCarrier;
	}

	public void setMobileCarrier(String mobileCarrier) {
		this.mobileCarrier = mobileCarrier;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getTotalAnnualIncome() {
		return totalAnnualIncome;
	}

	public void setTotalAnnualIncome(String totalAnnualIncome) {
		this.totalAnnualIncome = totalAnnualIncome;
	}

	public String getMonthlyHousingPayment() {
		return monthlyHousingPayment;
	}

	public void setMonthlyHousingPayment(String monthlyHousingPayment) {
		this.monthlyHousingPayment = monthlyHousingPayment;
	}

	public String getHousingType() {
		return housingType;
	}

	public void setHousingType(String housingType) {
		this.housingType = housingType;
	}

	/**
	 * Returns the list itself, so adding to it changes this object's address data.
	 */
	public List<UpdateAddress> getAddress() {
		return address;
	}

	public void setAddress(List<UpdateAddress> address) {
		this.address = address;
	}

	public String getTotalAvailableAssets() {
		return totalAvailableAssets;
	}

	public void setTotalAvailableAssets(String totalAvailableAssets) {
		this.totalAvailableAssets = totalAvailableAssets;
	}

	/**
	 * A list rather than separate named fields as in AccountProfileData, so every UpdateAddress
	 * entry sits under the single address key.
	 */
	@SerializedName("address")
	private List<UpdateAddress> address;

	@SerializedName("homePhoneNumber")
	private String homePhoneNumber;

	@SerializedName("workPhoneNumber")
	private String workPhoneNumber;

	@SerializedName("mobileNumber")
	private String mobileNumber;

	@SerializedName("businessPhoneNumber")
	private String businessPhoneNumber;

	@SerializedName("mobileCarrier")
	private String mobileCarrier;

	@SerializedName("emailAddress")
	private String emailAddress;

	/**
	 * Money amounts are plain strings; this class does no parsing or validation.
	 */
	@SerializedName("totalAnnualIncome")
	private String totalAnnualIncome;

	@SerializedName("monthlyHousingPayment")
	private String monthlyHousingPayment;

	/**
	 * The key is housingType here but selectedHousingType in IncomeCaptureData, so the value must
	 * be copied between the two by hand.
	 */
	@SerializedName("housingType")
	private String housingType;

	@SerializedName("totalAvailableAssets")
	private String totalAvailableAssets;
}
