/*
 * Income and housing details nested inside AccountProfileData: annual income, assets and monthly
 * housing payment as strings, plus a list of housing type strings and one selected housing type.
 * Gson maps the fields, and the class is Serializable along with its parent.
 */
package com.talrolio.mobile.card.accountprofile.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeCaptureData implements Serializable {

	/**
	 * Kept fixed so that serialized copies of the parent profile keep deserializing.
	 */
	private static final long serialVersionUID = -6248056883361430036L;
	
	@SerializedName("totalAnnualIncome")
	private String totalAnnualIncome;
	
	@SerializedName("selectedHousingType")
	private String selectedHousingType;
	
	@SerializedName("monthlyHousingPayment")
	private String monthlyHousingPayment;
	
	/**
	 * Declared as ArrayList, which is itself Serializable, and left null when the JSON has no such
	 * key.
	 */
	@SerializedName("housingTypeList")
	private ArrayList<String> housingTypeList;
	
	@SerializedName("totalAvailableAssets")
	private String totalAvailableAssets;

	public String getTotalAnnualIncome() {
		return totalAnnualIncome;
	}

	public void setTotalAnnualIncome(String totalAnnualIncome) {
		this.totalAnnualIncome = totalAnnualIncome;
	}

	public String getSelectedHousingType() {
		return selectedHousingType;
	}

	public void setSelectedHousingType(String selectedHousingType) {
		this.selectedHousingType = selectedHousingType;
	}

	public String getMonthlyHousingPayment() {
		return monthlyHousingPayment;
	}

	public void setMonthlyHousingPayment(String monthlyHousingPayment) {
		this.monthlyHousingPayment = monthlyHousingPayment;
	}

	public ArrayList<String> getHousingTypeList() {
		return housingTypeList;
	}

	/**
	 * Stores the caller's list reference, not a copy.
	 */
	public void setHousingTypeList(ArrayList<String> housingTypeList) {
		this.housingTypeList = housingTypeList;
	}

	public String getTotalAvailableAssets() {
		return totalAvailableAssets;
	}

	public void setTotalAvailableAssets(String totalAvailableAssets) {
		this.totalAvailableAssets = totalAvailableAssets;
	}
}
