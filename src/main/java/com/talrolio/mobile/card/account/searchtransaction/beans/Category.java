package com.talrolio.mobile.card.account.searchtransaction.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A transaction category the search can filter by: its code and its description.
 */
public class Category implements Serializable {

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
