/*
 * Jackson-mapped promotions response holding an incentive type code and the PromotionRewards
 * entries listed under "promotionRewards".
 */
package com.talrolio.mobile.card.smc.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Promotions implements Serializable {

	private static final long serialVersionUID = -5407772212635719574L;
	@JsonProperty("incentiveTypeCode")
	private  String incentiveTypeCode;
	/**
	 * Starts empty, but the setter stores whatever reference it is given, so after deserialising
	 * or a caller's set this may be null or the caller's own list.
	 */
	@JsonProperty("promotionRewards")
	private List<PromotionRewards> promotionRewards = new ArrayList<PromotionRewards>();
	
	@JsonProperty("incentiveTypeCode")
	public String getIncentiveTypeCode() {
		return incentiveTypeCode;
	}
	
	@JsonProperty("incentiveTypeCode")
	public void setIncentiveTypeCode(String incentiveTypeCode) {
		this.incentiveTypeCode = incentiveTypeCode;
	}
	
	/**
	 * The lowercase "p" breaks the usual getter naming, so this annotation is what ties the getter
	 * to the "promotionRewards" key.
	 */
	@JsonProperty("promotionRewards")
	public List<PromotionRewards> getpromotionRewards() {
		return promotionRewards;
	}
	
	@JsonProperty("promotionRewards")
	public void setPromotionRewards(List<PromotionRewards> promotionRewards) {
		this.promotionRewards = promotionRewards;
	}
}
