/*
 * The root bean for a Manage Cards response. It holds the account status, one primary account, a
 * list of authorised buyers, two eligibility flags, a phone number and an outage value. Cards are
 * reached through getPrimaryAccount().getPrimaryCardDetails() or through each auth buyer's
 * getAuthBuyerCardDetails().
 */
package com.talrolio.mobile.card.managecards.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bean to store all the card details for Manage Cards
 */
public class ManageCardsDetails implements Serializable {
	private static final long serialVersionUID = 4250994391353501704L;

	/* Service parsed fields */
	@SerializedName("accountStatus")
	private String accountStatus;
	@SerializedName("primaryAccount")
	private ManageCardsPrimaryAccountData primaryAccount;
	@SerializedName("authBuyers")
	private ArrayList<ManageCardsAuthAccountData> authBuyers;
	/**
	 * A primitive boolean, so when the key is absent the field stays false rather than null.
	 */
	@SerializedName("isCardTrackerEligible")
	private boolean isCardTrackerEligible;
	@SerializedName("isEnrolledInWP")
	private boolean isEnrolledInWP;
	@SerializedName("lostStolenPhoneNumber")
	private String lostStolenPhoneNumber;
	@SerializedName("outageModeVal")
	private String outageModeVal;

	/**
	 * There is no setter for this field. Gson fills it by reflection during parsing, and after
	 * that code can only read it.
	 */
	public boolean isCardTrackerEligible() {
		return isCardTrackerEligible;
	}

	public ManageCardsPrimaryAccountData getPrimaryAccount() {
		return primaryAccount;
	}

	public void setPrimaryAccount(final ManageCardsPrimaryAccountData primaryAccount) {
		this.primaryAccount = primaryAccount;
	}

	/**
	 * Returns the live list, or null if the response had no authBuyers key.
	 */
	public ArrayList<ManageCardsAuthAccountData> getAuthBuyers() {
		return authBuyers;
	}

	public void setAuthBuyers(final ArrayList<ManageCardsAuthAccountData> authBuyers) {
		this.authBuyers = authBuyers;
	}

	public boolean isEnrolledInWP() {
		return isEnrolledInWP;
	}

	/**
	 * Despite the field's "is" prefix, the setter is named setEnrolledInWP, to pair with the
	 * isEnrolledInWP getter.
	 */
	public void setEnrolledInWP(boolean isEnrolledInWP) {
		this.isEnrolledInWP = isEnrolledInWP;
	}

	public String getLostStolenPhoneNumber() {
		return lostStolenPhoneNumber;
	}

	public void setLostStolenPhoneNumber(String lostStolenPhoneNumber) {
		this.lostStolenPhoneNumber = lostStolenPhoneNumber;
	}

	public String getOutageModeVal() {
		return outageModeVal;
	}

	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}
	
}
