/*
 * Holds the category lists returned by the category lookup, which Gson fills from the JSON keys
 * "category" and "otherCategory"; Serializable so a result can be stored or passed between Android
 * components.
 */
package com.talrolio.mobile.card.account.searchtransaction.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchCategory implements Serializable {
	private static final long serialVersionUID = -1486199258792994890L;
	
	/**
	 * Either list stays null when its key is missing from the response.
	 */
	@SerializedName("category")
	private List<Category> category;
	
	@SerializedName("otherCategory")
	private List<OtherCategory> otherCategory;

	public List<OtherCategory> getOtherCategory() {
		return otherCategory;
	}

	public void setOtherCategory(List<OtherCategory> otherCategory) {
		this.otherCategory = otherCategory;
	}

	public List<Category> getCategory() {
		return category;
	}

	public void setCategory(List<Category> category) {
		this.category = category;
	}
}
