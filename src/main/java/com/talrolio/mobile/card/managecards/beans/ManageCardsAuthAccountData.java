/*
 * Describes one authorised buyer: name, provisioning fields, customer type, id, and the list of
 * that buyer's cards as ManageCardsAccountDetails. It binds the same JSON keys as
 * ManageCardsPrimaryAccountData; only the accessor names for the card list differ.
 */
package com.talrolio.mobile.card.managecards.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * POJO for the card details during authbuyers object.
 */
public class ManageCardsAuthAccountData implements Serializable{
	/**
	 * Has the same value as ManageCardsPrimaryAccountData's UID, which is harmless because
	 * serialisation checks the UID per class.
	 */
	private static final long serialVersionUID = 8768566036445211662L;
	
	@SerializedName("name")
	private String name;
	@SerializedName("provisionMethodsAvailable")
	private String provisionMethodsAvailable;
	/**
	 * Bound to the JSON key cardDetails but exposed as getAuthBuyerCardDetails and
	 * setAuthBuyerCardDetails.
	 */
	@SerializedName("cardDetails")
	private ArrayList<ManageCardsAccountDetails> cardDetails;
	@SerializedName("provisionNameOnCard")
	private String provisionNameOnCard;
	@SerializedName("customerTypeCode")
	private String customerTypeCode;
	@SerializedName("authBuyerId")
	private String authBuyerId;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes appear in this bean. The list is
	 * null when the JSON had no cardDetails.
	 */
	public ArrayList<ManageCardsAccountDetails> getAuthBuyerCardDetails() {
		return cardDetails;
	}

	/**
	 * Stores the caller's list without copying it.
	 */
	public void setAuthBuyerCardDetails(final ArrayList<ManageCardsAccountDetails> cardDetails) {
		this.cardDetails = cardDetails;
	}

	public String getProvisionMethodsAvailable() {
		return provisionMethodsAvailable;
	}

	public void setProvisionMethodsAvailable(final String provisionMethodsAvailable) {
		this.provisionMethodsAvailable = provisionMethodsAvailable;
	}

	public String getProvisionNameOnCard() {
		return provisionNameOnCard;
	}

	public void setProvisionNameOnCard(final String provisionNameOnCard) {
		this.provisionNameOnCard = provisionNameOnCard;
	}

	public String getCustomerTypeCode() {
		return customerTypeCode;
	}

	public void setCustomerTypeCode(final String customerTypeCode) {
		this.customerTypeCode = customerTypeCode;
	}

	public String getAuthBuyerId() {
		return authBuyerId;
	}

	public void setAuthBuyerId(final String authBuyerId) {
		this.authBuyerId = authBuyerId;
	}
}
