/*
 * Gson-mapped row of a partner's pillUnits list, pairing modeAmt and disbAmt strings with an
 * availability flag.
 */
package com.talrolio.mobile.card.rewards.redemptionoptions.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PillUnits implements Serializable {

	private static final long serialVersionUID = 3067954287904476167L;

	@SerializedName("modeAmt")
	private String modeAmt;
	
	@SerializedName("disbAmt")
	private String disbAmt;
	
	/**
	 * Boxed, so it is null rather than false when the key is absent, and unboxing it then throws.
	 */
	@SerializedName("isUnitAvail")
	private Boolean isUnitAvail;
	
	public String getModeAmt() {
		return modeAmt;
	}
	
	public String getDisbAmt() {
		return disbAmt;
	}

	public Boolean getIsUnitAvail() {
		return isUnitAvail;
	}
}
