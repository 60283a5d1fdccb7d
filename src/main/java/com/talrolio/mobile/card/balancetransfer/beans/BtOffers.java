/*
 * Maps an offers response from JSON through Gson: a phone number, four eligibility flags and the
 * list of BtOffersItem entries. It is typed as a BtOfferListItemInterface and is
 * Java-serializable. getClone builds a new instance that shares the same offers list.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.talrolio.mobile.card.balancetransfer.listener.BtOfferListItemInterface;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BtOffers implements BtOfferListItemInterface, Serializable {

	private static final long serialVersionUID = -4695314775569028991L;
	@SerializedName("phoneNumber")
	private String phoneNumber;
	@SerializedName("newAccount")
	private boolean newAccount;
	@SerializedName("hasELFOffer")
	private boolean hasELFOffer;
	@SerializedName("calculateEligible")
	private boolean calculateEligible;
	/**
	 * The JSON key and the field are both named "isAccountBICEligible". Two setters below write
	 * this one field.
	 */
	@SerializedName("isAccountBICEligible")
	private boolean isAccountBICEligible;
	@SerializedName("offers")
	private ArrayList<BtOffersItem> offers;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public boolean isNewAccount() {
		return newAccount;
	}

	public void setNewAccount(boolean newAccount) {
		this.newAccount = newAccount;
	}

	public boolean isHasELFOffer() {
		return hasELFOffer;
	}

	public void setHasELFOffer(boolean hasELFOffer) {
		this.hasELFOffer = hasELFOffer;
	}

	public ArrayList<BtOffersItem> getOffers() {
		return offers;
	}

	public void setOffers(ArrayList<BtOffersItem> offers) {
		this.offers = offers;
	}

	public boolean isCalculateEligible() {
		return calculateEligible;
	}

	public void setCalculateEligible(boolean calculateEligible) {
		this.calculateEligible = calculateEligible;
	}

	public boolean isAccountBICEligible() {
		return isAccountBICEligible;
	}

	/**
	 * This setter and setIsAccountBICEligible below both assign the same field, so either may be
	 * used.
	 */
	public void setAccountBICEligible(boolean isAccountBICEligible) {
		this.isAccountBICEligible = isAccountBICEligible;
	}

	public void setIsAccountBICEligible(boolean isAccountBICEligible) {
		this.isAccountBICEligible = isAccountBICEligible;
	}

	// This is dedicated to just give the clone of this object.
	public BtOffers getClone() {
		BtOffers bo = new BtOffers();

		bo.setOffers(this.offers);
		bo.setHasELFOffer(this.hasELFOffer);
		bo.setNewAccount(this.newAccount);
		bo.setCalculateEligible(this.calculateEligible);
		bo.setPhoneNumber(this.phoneNumber);
		bo.setAccountBICEligible(this.isAccountBICEligible);

		return bo;
	}

}
