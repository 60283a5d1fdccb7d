/*
 * A Gson-mapped bean for one card's status, image and name, plus four eligibility flags. Unlike
 * ManageCardsAccountDetails, the flags here are typed Boolean, so Gson reads JSON true and false
 * into them directly. Because they are boxed, a missing key leaves null, and unboxing such a flag
 * in a condition throws NullPointerException.
 */
package com.talrolio.mobile.card.managecards.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bean class for a card's status and activation/freeze options
 */
public class ManageCardsActiveDeactiveCardData implements Serializable {

	/**
	 * Fixed so that serialised forms stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = -4763347419263100908L;

	@SerializedName("cardSequenceId")
	private String cardSequenceId;
	@SerializedName("cardStatus")
	private String cardStatus;
	@SerializedName("cardImage")
	private String cardImage;
	@SerializedName("name")
	private String name;
	/**
	 * Gson accepts JSON booleans here. A value like "true" arriving as a string relies on Gson's
	 * string-to-boolean coercion rather than on anything in this class.
	 */
	@SerializedName("isReplaceable")
	private Boolean isReplaceable;
	@SerializedName("isActivationPossible")
	private Boolean isActivationPossible;
	@SerializedName("isFreezeEligible")
	private Boolean isFreezeEligible;
	@SerializedName("isFreezeReplaceAllowed")
	private Boolean isFreezeReplaceAllowed;

	public String getCardSequenceId() {
		return cardSequenceId;
	}

	public void setCardSequenceId(final String cardSequenceId) {
		this.cardSequenceId = cardSequenceId;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(final String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getCardImage() {
		return cardImage;
	}

	public void setCardImage(final String cardImage) {
		this.cardImage = cardImage;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Returns the boxed value, which may be null; compare it with Boolean.TRUE.equals rather than
	 * unboxing.
	 */
	public Boolean getIsReplaceable() {
		return isReplaceable;
	}

	public void setIsReplaceable(final Boolean isReplaceable) {
		this.isReplaceable = isReplaceable;
	}

	public Boolean getIsActivationPossible() {
		return isActivationPossible;
	}

	public void setIsActivationPossible(final Boolean isActivationPossible) {
		this.isActivationPossible = isActivationPossible;
	}

	public Boolean getIsFreezeEligible() {
		return isFreezeEligible;
	}

	public void setIsFreezeEligible(final Boolean isFreezeEligible) {
		this.isFreezeEligible = isFreezeEligible;
	}

	public Boolean getIsFreezeReplaceAllowed() {
		return isFreezeReplaceAllowed;
	}

	public void setIsFreezeReplaceAllowed(final Boolean isFreezeReplaceAllowed) {
		this.isFreezeReplaceAllowed = isFreezeReplaceAllowed;
	}

}
