/*
 * Maps the enrollment JSON object onto plain fields. Every scalar, the push flag included, is kept
 * as the raw string from the payload. The push flag is turned into a boolean only when read
 * through isEnrolledForPush.
 */
package com.talrolio.mobile.card.geolocation.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * <code>
 * "enrollment": {
 *   "promotionOutputList": [
 *     {
 *       "promoCode": "summer_tyohouri",
 *       "promoDesc": "2X Dining
 *              Rewards at Pre-Summer Special Event Location",
 *       "isSignedUpForPromotion": "false"
 *     }
 *      * ],
 *   "incentiveCode": "null",
 *   "cardTypeIndicator": "consumer",
 *   "cardType": "Discover",
 *   "incentiveTypeCode": "null",
 *   "outageModeVal": "1",
 *   "isEnrolledForPush": "true"
 * }
 * </code>
 */
public class EnrollmentJson implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the promotions listed with the enrollment. It stays null when the property is absent
	 * from the payload.
	 */
	@JsonProperty("promotionOutputList")
	private List<PromotionOutputListJson> promotionOutputList;
	/**
	 * Kept as text, so a payload value of "null" stays a four-letter string rather than a Java
	 * null.
	 */
	@JsonProperty("incentiveCode")
	private String incentiveCode;
	@JsonProperty("cardTypeIndicator")
	private String cardTypeIndicator;
	@JsonProperty("cardType")
	private String cardType;
	@JsonProperty("incentiveTypeCode")
	private String incentiveTypeCode;
	/**
	 * Kept as a raw string, since this class does no numeric parsing.
	 */
	@JsonProperty("outageModeVal")
	private String outageModeVal;
	/**
	 * Stored as text so any payload value is accepted. See isEnrolledForPush for how it is read.
	 */
	@JsonProperty("isEnrolledForPush")
	private String isEnrolledForPush;

	public List<PromotionOutputListJson> getPromotionOutputList() {
		return promotionOutputList;
	}

	public void setPromotionOutputList(List<PromotionOutputListJson> promotionOutputList) {
		this.promotionOutputList = promotionOutputList;
	}

	public String getIncentiveCode() {
		return incentiveCode;
	}

	public void setIncentiveCode(String incentiveCode) {
		this.incentiveCode = incentiveCode;
	}

	public String getCardTypeIndicator() {
		return cardTypeIndicator;
	}

	public void setCardTypeIndicator(String cardTypeIndicator) {
		this.cardTypeIndicator = cardTypeIndicator;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getIncentiveTypeCode() {
		return incentiveTypeCode;
	}

	public void setIncentiveTypeCode(String incentiveTypeCode) {
		this.incentiveTypeCode = incentiveTypeCode;
	}

	public String getOutageModeVal() {
		return outageModeVal;
	}

	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}

	/**
	 * Boolean.parseBoolean yields true only for "true" in any letter case. A null, "false", "yes"
	 * or "1" all give false.
	 */
	public boolean isEnrolledForPush() {
		return Boolean.parseBoolean(this.isEnrolledForPush);
	}

	public void setIsEnrolledForPush(String isEnrolledForPush) {
		this.isEnrolledForPush = isEnrolledForPush;
	}

	@Override
	public String toString() {
		// Prints the stored push string rather than the parsed boolean, so a null field shows as
		// null here.
		return "EnrollmentJson [promotionOutputList=" + promotionOutputList + ", incentiveCode=" + incentiveCode
				+ ", cardTypeIndicator=" + cardTypeIndicator + ", cardType=" + cardType + ", incentiveTypeCode="
				+ incentiveTypeCode + ", outageModeVal=" + outageModeVal + ", isEnrolledForPush=" + isEnrolledForPush
				+ "]";
	}
}
