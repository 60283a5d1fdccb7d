/*
 * Gson-mapped, Java-serializable root of the static promotions JSON file: a single promotions
 * array of display entries, which stays null if the key is missing.
 */
package com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CashbackPromotionsAllJSONData implements Serializable {

	private static final long serialVersionUID = -3794586385213204979L;

	@SerializedName("promotions")
    private List <CashBackPromotionsJSONData> promotions;

	public List <CashBackPromotionsJSONData> getPromotions() {
    	return promotions;
    }
	
	public void setPromotions(final List<CashBackPromotionsJSONData> promotions) {
		this.promotions = promotions;
    }
}
