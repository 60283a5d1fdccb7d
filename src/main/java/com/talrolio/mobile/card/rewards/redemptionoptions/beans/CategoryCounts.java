/*
 * Gson-mapped entry of the "ctgyCounts" array, holding one category's code, description and count
 * as strings exactly as the JSON sends them.
 */
package com.talrolio.mobile.card.rewards.redemptionoptions.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryCounts implements Serializable {
	
	private static final long serialVersionUID = 855525450135763254L;

	@SerializedName("ctgyCode")
	private String ctgyCode;
	
	@SerializedName("ctgyDesc")
	private String ctgyDesc;
	
	/**
	 * Callers must parse the count themselves; it is null when the key is absent.
	 */
	@SerializedName("ctgyCount")
	private String ctgyCount;
	
	public String getCtgyCode() {
		return ctgyCode;
	}

	public String getCtgyDesc() {
		return ctgyDesc;
	}
	
	public String getCtgyCount() {
		return ctgyCount;
	}
}
