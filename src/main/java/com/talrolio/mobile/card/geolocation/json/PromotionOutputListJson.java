/*
 * Holds one entry of the promotionOutputList array in the enrollment payload. The signed-up flag
 * is kept as the payload's string and parsed only when read.
 */
package com.talrolio.mobile.card.geolocation.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * <code>
 * "promotionOutputList": [
 *      {
 *          "promoCode": "Ales_2014",
 *          "promoDesc": "Ales 2014",
 *          "isSignedUpForPromotion": "false"
 *      },
 *      ...
 * ],
 * </code>
 *
 */
public class PromotionOutputListJson implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty("promoCode")
	private String promoCode;
	@JsonProperty("promoDesc")
	private String promoDesc;
	/**
	 * Text flag, such as "false" in the sample. See isSignedUpForPromotion for how it is read.
	 */
	@JsonProperty("isSignedUpForPromotion")
	private String isSignedUpForPromotion;

	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public String getPromoDesc() {
		return promoDesc;
	}

	public void setPromoDesc(String promoDesc) {
		this.promoDesc = promoDesc;
	}

	/**
	 * Only "true" in any letter case gives true. A null or any other string, "1" included, gives
	 * false.
	 */
	public boolean isSignedUpForPromotion() {
		return Boolean.parseBoolean(isSignedUpForPromotion);
	}

	public void setIsSignedUpForPromotion(String isSignedUpForPromotion) {
		this.isSignedUpForPromotion = isSignedUpForPromotion;
	}

	@Override
	public String toString() {
		return "PromotionOutputListJson [promoCode=" + promoCode + ", promoDesc=" + promoDesc
				+ ", isSignedUpForPromotion=" + isSignedUpForPromotion + "]";
	}
}
