package com.talrolio.mobile.card.account.searchtransaction.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category of transactions the search can filter by, besides the main ones: its code and its description.
 */
public class OtherCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("categoryCode")
	private String categoryCode;

	@SerializedName("categoryDesc")
	private String categoryDesc;

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryDesc() {
		return categoryDesc;
	}
}
