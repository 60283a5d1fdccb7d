/*
 * Carries two eligibility flags and an outage mode value, which Gson maps to JSON under the keys
 * shown.
 */
package com.talrolio.mobile.card.cli.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditEligibility implements Serializable {

	private static final long serialVersionUID = 5453602486280616474L;

	@SerializedName("isLirEligible")
	private boolean isLirEligible;
	
	@SerializedName("isCLIEligible")
	private boolean isCLIEligible;
	
	@SerializedName("outageModeVal")
	private String outageModeVal;


	public boolean isLirEligible() {
		return isLirEligible;
	}

	public void setLirEligible(boolean isLirEligible) {
		this.isLirEligible = isLirEligible;
	}

	/**
	 * This getter uses the get prefix, unlike isLirEligible; Gson maps the fields and ignores both
	 * accessor names.
	 */
	public boolean getIsCLIEligible() {
		return isCLIEligible;
	}

	/**
	 * Takes a boxed Boolean and unboxes it into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	public void setIsCLIEligible(Boolean isCLIEligible) {
		this.isCLIEligible = isCLIEligible;
	}

	public String getOutageModeVal() {
		return outageModeVal;
	}

	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}

}
