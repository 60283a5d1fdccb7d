/*
 * Jackson-mapped promotion entry with a code, a description and an enrollment flag, held in
 * private fields behind getters and setters that carry the same JSON names.
 */
package com.talrolio.mobile.card.smc.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PromotionRewards implements Serializable {

	private static final long serialVersionUID = 784729122687978638L;
	@JsonProperty("promoCode")
	private  String promoCode;
	@JsonProperty("promoDesc")
	private  String promoDesc;
	/**
	 * Boolean wrapper, so an absent "isEnrolled" key leaves null, which callers can tell apart
	 * from an explicit false.
	 */
	@JsonProperty("isEnrolled")
	private  Boolean isEnrolled;
	
	
	/**
	 * Each accessor repeats its field's JSON name, so field and accessors bind to one property per
	 * key.
	 */
	@JsonProperty("promoCode")
	public String getPromoCode() {
		return promoCode;
	}
	
	@JsonProperty("promoCode")
	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}
	
	@JsonProperty("promoDesc")
	public String getPromoDesc() {
		return promoDesc;
	}
	
	@JsonProperty("promoDesc")
	public void setPromoDesc(String promoDesc) {
		this.promoDesc = promoDesc;
	}
	
	@JsonProperty("isEnrolled")
	public Boolean getIsEnrolled() {
		return isEnrolled;
	}
	
	@JsonProperty("isEnrolled")
	public void setIsEnrolled(Boolean isEnrolled) {
		this.isEnrolled = isEnrolled;
	}
}
