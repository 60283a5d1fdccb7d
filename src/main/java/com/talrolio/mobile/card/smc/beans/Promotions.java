/*
 * Holds an incentive type code and its list of promotion rewards, filled by Gson through the
 * private fields; the getters and setters serve other code and play no part in the JSON mapping.
 */
package com.talrolio.mobile.card.smc.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import com.talrolio.mobile.card.smc.model.PromotionRewards;

import java.util.ArrayList;
import java.util.List;

public class Promotions implements Serializable {

	private static final long serialVersionUID = -5407772212635719574L;
	@SerializedName("incentiveTypeCode")
	private String incentiveTypeCode;
	@SerializedName("promotionRewards")
	private List<PromotionRewards> promotionRewards = new ArrayList<PromotionRewards>();

	public String getIncentiveTypeCode() {
		return incentiveTypeCode;
	}

	public void setIncentiveTypeCode(String incentiveTypeCode) {
		this.incentiveTypeCode = incentiveTypeCode;
	}


	public List<PromotionRewards> getpromotionRewards() {
		return promotionRewards;
	}

	/**
	 * Stores the given list itself, replacing the empty list created at construction.
	 */
	public void setPromotionRewards(List<PromotionRewards> promotionRewards) {
		this.promotionRewards = promotionRewards;
	}

}
