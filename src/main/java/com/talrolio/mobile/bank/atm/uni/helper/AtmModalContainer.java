/*
 * Gson mapping of a response whose "atm:disclosure" key holds the modal content.
 */
package com.talrolio.mobile.bank.atm.uni.helper;

import com.google.gson.annotations.SerializedName;

public class AtmModalContainer {

	@SerializedName("atm:disclosure")
	public AtmModalObject disclosure;
	
}
