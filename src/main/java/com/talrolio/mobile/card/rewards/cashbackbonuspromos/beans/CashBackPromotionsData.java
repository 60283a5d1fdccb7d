/*
 * Gson-mapped, Java-serializable holder for one entry of promotionOutputList: a promotion code
 * plus birthday-promo and enrollment flags, each with a getter and setter.
 */
package com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CashBackPromotionsData implements Serializable {

	/**
	 * Keep this value fixed while the field layout stays compatible; changing it makes instances
	 * serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 4485719742166871829L;

	@SerializedName("promoCode")
    private String promoCode;
    
    @SerializedName("isBdayPromo")
    private boolean isBdayPromo;
    
    @SerializedName("isEnrolled")
    private boolean isEnrolled;
    
	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(final String promoCode) {
		this.promoCode = promoCode;
	}

	/**
	 * Boolean getters use the getIs prefix, and a missing JSON key leaves the flag false.
	 */
	public boolean getIsBdayPromo() {
		return isBdayPromo;
	}

	public void setIsBdayPromo(final boolean isBdayPromo) {
		this.isBdayPromo = isBdayPromo;
	}

	public boolean getIsEnrolled() {
		return isEnrolled;
	}

	public void setIsEnrolled(final boolean isEnrolled) {
		this.isEnrolled = isEnrolled;
	}
}
