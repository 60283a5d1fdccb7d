/*
 * Gson-mapped, Java-serializable response of the rewards promotions endpoint, used by both the
 * fetch and the sign-up calls. It carries the incentive codes, the list of promotion entries, the
 * list of 5-percent promo entries, three my5percent booleans and a redirect code, each exposed by
 * a getter and setter.
 */
package com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CashbackPromotionsAllData implements Serializable {

	/**
	 * Keep this value fixed while the field layout stays compatible; changing it makes instances
	 * serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 7346285193423153517L;

	@SerializedName("incentiveTypeCode")
	private String incentiveTypeCode;
	
	@SerializedName("incentiveCode")
	private String incentiveCode;
	
	/**
	 * Null, not empty, when the response lacks the key, so callers must check before iterating.
	 */
	@SerializedName("promotionOutputList")
    private List <CashBackPromotionsData> promotionOutputList;
	
	/**
	 * The JSON key New5PercentPromoList differs from the field name, so the field can be renamed
	 * freely, but the annotation value must keep matching the server key.
	 */
	@SerializedName("New5PercentPromoList")
	private List <CashBackNew5PercentPromoData> cashBackNew5PercentPromoDataList;
	
	/**
	 * Primitive flags default to false when their keys are missing, so an absent flag and a false
	 * flag look the same.
	 */
	@SerializedName("my5percentAuthRedirectFlag")
	private boolean my5percentAuthRedirectFlag;
	
	@SerializedName("my5percentFeatureFlag")
	private boolean my5percentFeatureFlag;
	
	@SerializedName("my5percentEligibilityFlag")
	private boolean my5percentEligibilityFlag;
	
	@SerializedName("bbRedirectCode")
	private String bbRedirectCode;
	
	public String getBbRedirectCode() {
		return bbRedirectCode;
	}

	public void setBbRedirectCode(String bbRedirectCode) {
		this.bbRedirectCode = bbRedirectCode;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List <CashBackPromotionsData> getPromotionOutputList() {	
    	return promotionOutputList;
    }
	
	public void setPromotionOutputList(final List<CashBackPromotionsData> promotionOutputList) {
		this.promotionOutputList = promotionOutputList;
    }
	
	public String getIncentiveTypeCode() {
		return incentiveTypeCode;
	}

	public void setIncentiveTypeCode(final String incentiveTypeCode) {
		this.incentiveTypeCode = incentiveTypeCode;
	}

	public String getIncentiveCode() {
		return incentiveCode; 
	}

	public void setIncentiveCode(final String incentiveCode) {
		this.incentiveCode = incentiveCode;
	}

	public List<CashBackNew5PercentPromoData> getCashBackNew5PercentPromoDataList() {
		return cashBackNew5PercentPromoDataList;
	}
	
	public void setCashBackNew5PercentPromoDataList(final List<CashBackNew5PercentPromoData> cashBackNew5PercentPromoDataList) {
		this.cashBackNew5PercentPromoDataList = cashBackNew5PercentPromoDataList;
	}

	public boolean isMy5percentAuthRedirectFlag() {
		return my5percentAuthRedirectFlag;
	}

	public void setMy5percentAuthRedirectFlag(boolean my5percentAuthRedirectFlag) {
		this.my5percentAuthRedirectFlag = my5percentAuthRedirectFlag;
	}

	public boolean isMy5percentFeatureFlag() {
		return my5percentFeatureFlag;
	}

	public void setMy5percentFeatureFlag(boolean my5percentFeatureFlag) {
		this.my5percentFeatureFlag = my5percentFeatureFlag;
	}

	public boolean isMy5percentEligibilityFlag() {
		return my5percentEligibilityFlag;
	}

	public void setMy5percentEligibilityFlag(boolean my5percentEligibilityFlag) {
		this.my5percentEligibilityFlag = my5percentEligibilityFlag;
	}
	
}
