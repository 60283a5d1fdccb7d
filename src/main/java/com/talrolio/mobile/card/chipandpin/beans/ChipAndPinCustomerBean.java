package com.talrolio.mobile.card.chipandpin.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Chip and Pin customer model for api
 * 
 */
public class ChipAndPinCustomerBean implements Serializable {

	/**
	 * Keep this value fixed. If it changes, previously serialized customers can no longer be read
	 * back.
	 */
	private static final long serialVersionUID = -1438935384710080507L;

	/**
	 * The JSON keys must keep these exact strings. Each field keeps its null default when the
	 * response omits that key.
	 */
	@SerializedName(value = "customerName")
	public String customerName = null;
	/**
	 * personalizePin2 copies this value and authBuyerId from the selected customer into the
	 * request body. A null here drops that key from the body.
	 */
	@SerializedName(value = "customerTypeCode")
	public String customerTypeCode = null;
	@SerializedName(value = "authBuyerId")
	public String authBuyerId = null;
	/**
	 * This field is package-private, unlike the three public fields above. Outside the package it
	 * is reachable only through getUri and setUri.
	 */
	@SerializedName(value = "uri")
	String uri = null;

	public ChipAndPinCustomerBean() {

	}

	/**
	 * Returns full name of cardholder associated with chip card
	 * 
	 * @return full name of cardholder associated with chip card
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * Sets full name of cardholder associated with chip card
	 * 
	 * @param customerName
	 *            full name of cardholder associated with chip card
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * Returns account type associated with chip card
	 * 
	 * @return account type associated with chip card
	 */
	public String getCustomerTypeCode() {
		return customerTypeCode;
	}

	/**
	 * Sets account type associated with chip card
	 * 
	 * @param customerTypeCode
	 *            account type associated with chip card
	 */
	public void setCustomerTypeCode(String customerTypeCode) {
		this.customerTypeCode = customerTypeCode;
	}

	/**
	 * Returns buyer id associated with chip card
	 * 
	 * @return buyer id associated with chip card
	 */
	public String getAuthBuyerId() {
		return authBuyerId;
	}

	/**
	 * Sets buyer id associated with chip card
	 * 
	 * @param authBuyerId
	 *            buyer id associated with chip card
	 */
	public void setAuthBuyerId(String authBuyerId) {
		this.authBuyerId = authBuyerId;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
