/*
 * Wraps the list of BtCalculateSavingDataItem entries found under the JSON key "calculateSavings".
 * The list is null if that key is absent.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BtCalculateSavingsData implements Serializable {

	private static final long serialVersionUID = 1697936212417907469L;
	@SerializedName("calculateSavings")
	private ArrayList<BtCalculateSavingDataItem> calculateSavings;

	/**
	 * The stored list itself is returned, so changes a caller makes to it are seen through this
	 * object.
	 */
	public ArrayList<BtCalculateSavingDataItem> getCalculateSavings() {
		return calculateSavings;
	}

	public void setCalculateSavings(
			ArrayList<BtCalculateSavingDataItem> calculateSavings) {
		this.calculateSavings = calculateSavings;
	}


}
