package com.talrolio.mobile.card.chipandpin.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivateCardBean implements Serializable {

	/**
	 * Keep this value fixed. If it changes, instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -8550203597566465244L;

	@SerializedName(value = "customerName")
	String customerName = null;
	@SerializedName(value = "customerTypeCode")
	String customerTypeCode = null;
	@SerializedName(value = "authBuyerId")
	String authBuyerId = null;
	/**
	 * Unlike the other keys, this value is not read anywhere in the shown chip and pin requests.
	 */
	@SerializedName(value = "uri")
	String uri = null;

	public ActivateCardBean() {

	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Returns account type associated with the chip card
	 * 
	 * @return account type
	 */
	public String getCustomerTypeCode() {
		return customerTypeCode;
	}

	/**
	 * Sets account type associated with chip card
	 * 
	 * @param customerTypeCode
	 *            account type associated with the chip card
	 */
	public void setCustomerTypeCode(String customerTypeCode) {
		this.customerTypeCode = customerTypeCode;
	}

	/**
	 * Returns authorized buyer id associated with chip card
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

	/**
	 * returns Full name of cardholder
	 * 
	 * @return full name of cardholder
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * Sets full name of cardholder
	 * 
	 * @param customerName
	 *            full name of cardholder
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
}
