/*
 * Reads the same "category" and "subCategory" JSON shape as MenuStructure but keeps the code list
 * package-private. Both classes share one serialVersionUID.
 */
package com.talrolio.mobile.bank.managealerts.helper.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushAlertsList implements Serializable {

	private static final long serialVersionUID = -7161247781599988959L;

	@SerializedName("category")
	public String categorName;

	@SerializedName("subCategory")
	List<String> pushalertList = new ArrayList<String>();

}
