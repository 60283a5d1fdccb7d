/*
 * Holds the list of banks that Gson reads from the JSON "banks" key, and is Serializable so it can
 * be kept or passed as a whole.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bean for banks
 *
 */
public class BtSelectBankAccountBean implements Serializable {

	/**
	 * serial version of the class
	 */
	private static final long serialVersionUID = -1L;
	/**
	 * Left null when the JSON has no "banks" key, so getBanks can return null.
	 */
	@SerializedName("banks")
	private ArrayList<BtBanks> banks;

	public void setBanks(ArrayList<BtBanks> banks) {
		this.banks = banks;
	}

	public ArrayList<BtBanks> getBanks() {
		return banks;
	}
}
