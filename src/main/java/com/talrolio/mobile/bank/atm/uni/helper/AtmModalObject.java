/*
 * Gson mapping for the disclosure modal's title, body and two button labels, bound by their JSON
 * keys.
 */
package com.talrolio.mobile.bank.atm.uni.helper;

import com.google.gson.annotations.SerializedName;

public class AtmModalObject {

	@SerializedName("title")
	public String title;
	@SerializedName("body")
	public String body;
	@SerializedName("button1")
	public String button1Text;
	@SerializedName("button2")
	public String button2Text;

}
