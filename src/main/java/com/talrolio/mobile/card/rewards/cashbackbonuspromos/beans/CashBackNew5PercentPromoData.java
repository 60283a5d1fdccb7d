/*
 * Gson target for one entry of the New5PercentPromoList array; it is read-only, so fields are set
 * only by deserialization, and a missing isEnrolled key leaves it false.
 */
package com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans;

import com.google.gson.annotations.SerializedName;

public class CashBackNew5PercentPromoData {
		
	@SerializedName("promoEffPeriod")
	private String promoEffPeriod;

	@SerializedName("isEnrolled")
	private boolean isEnrolled;
	
	@SerializedName("selectedCategory")
	private String selectedCategory;
	
	public String getSelectedCategory() {
		// An absent or null selectedCategory becomes an empty string, so callers need no null
		// check; promoEffPeriod gets no such default and may be null.
		return selectedCategory != null? selectedCategory : "";
	}

	public String getPromoEffPeriod() {
		return promoEffPeriod;
	}
	
	public boolean isEnrolled() {
		return isEnrolled;
	}
}
