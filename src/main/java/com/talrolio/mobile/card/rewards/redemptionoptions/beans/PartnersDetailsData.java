/*
 * Gson-mapped root of the response that RedemptionOptionServiceInterface returns and
 * RedemptionOptionsServiceClass hands to its listener. It carries account-level values as strings,
 * a list of category counts, and five Partners lists: the main "partners" list plus lists keyed
 * "extra5", "extra10", "extra15" and "extra20OrMore". Only Gson fills the fields, and they are
 * read through getters; there are no setters.
 */
package com.talrolio.mobile.card.rewards.redemptionoptions.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PartnersDetailsData implements Serializable{
	
	
	private static final long serialVersionUID = -5018463633470649287L;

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
	
	/**
	 * Amounts and counts stay as the strings the service sends. Any arithmetic needs parsing by
	 * the caller, which must also handle null for absent keys.
	 */
	@SerializedName("availToRedeem")
	private String availToRedeem; 
	
	@SerializedName("currentBalance")
	private String currentBalance; 
	
	@SerializedName("newlyEarnedAmt")
	private String newlyEarnedAmt; 
	
	@SerializedName("anniversaryAmt")
	private String anniversaryAmt; 
	
	@SerializedName("anniversaryMonth")
	private String anniversaryMonth; 
	
	@SerializedName("eCertCount")
	private String eCertCount; 
	
	@SerializedName("giftCardCount")
	private String giftCardCount; 
	
	@SerializedName("totalCount")
	private String totalCount; 
	
	@SerializedName("outageModeVal")
	private String outageModeVal; 
	
	/**
	 * Each element gives the code, description and count for one category.
	 */
	@SerializedName("ctgyCounts")
	private ArrayList<CategoryCounts> ctgyCounts;
	
	@SerializedName("extra10")
	private ArrayList<Partners> extra10;
	
	@SerializedName("extra15")
	private ArrayList<Partners> extra15;
	
	@SerializedName("extra5")
	private ArrayList<Partners> extra5;
	
	@SerializedName("extra20OrMore")
	private ArrayList<Partners> extra20OrMore;
	
	@SerializedName("partners")
	private ArrayList<Partners> partners;

	/**
	 * Returns the list bound to JSON key "extra15". The getter names differ from the field names,
	 * so search by key when tracing.
	 */
	public ArrayList<Partners> getExtra15BestValuePartner() {
		return extra15;
	}

	
	public ArrayList<Partners> getExtra10BestValuePartner() {
		return extra10;
	}


	public ArrayList<Partners> getExtra5BestValuePartner() {
		return extra5;
	}



	public ArrayList<Partners> getExtra20OrMoreBestValuePartner() {
		return extra20OrMore;
	}

	
	/**
	 * The list is returned as held, so any change a caller makes shows in this object.
	 */
	public ArrayList<Partners> getPartners() {
		return partners;
	}

	public String getCardType() {
		return cardType;
	}


	public String getOptionCode() {
		return optionCode;
	}


	public String getStateCode() {
		return stateCode;
	}
	

	public String getIncentiveTypeCode() {
		return incentiveTypeCode;
	}


	public String getIncentiveCode() {
		return incentiveCode;
	}

	
	public String getAvailToRedeem() {
		return availToRedeem;
	}

	
	public String getCurrentBalance() {
		return currentBalance;
	}


	public String getNewlyEarnedAmt() {
		return newlyEarnedAmt;
	}

	
	public String getAnniversaryAmt() {
		return anniversaryAmt;
	}


	public String getAnniversaryMonth() {
		return anniversaryMonth;
	}


	/**
	 * The lower-case e after get matches the field name eCertCount.
	 */
	public String geteCertCount() {
		return eCertCount;
	}


	public String getGiftCardCount() {
		return giftCardCount;
	}


	public String getTotalCount() {
		return totalCount;
	}


	public ArrayList<CategoryCounts> getCtgyCounts() {
		return ctgyCounts;
	}


	public String getOutageModeVal() {
		return outageModeVal;
	}

}
