/*
 * Maps one menu category from JSON: its name under "category" and its alert codes under
 * "subCategory", which addCategoryIdAndName uses to number and name alerts.
 */
package com.talrolio.mobile.bank.managealerts.helper.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuStructure implements Serializable {

	private static final long serialVersionUID = -7161247781599988959L;

	@SerializedName("category")
	public String categorName;

	@SerializedName("subCategory")
	public List<String> pushalertList = new ArrayList<String>();
}
