/*
 * Holds one terms and conditions document, with its type, title and content text taken from JSON.
 */
package com.talrolio.mobile.bank.paybills.uni.helper.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayBillsTermsAndConditionsDetail implements Serializable {
	private static final long serialVersionUID = -5023974581667384081L;

	@SerializedName("type")
	public String type;

	@SerializedName("title")
	public String title;

	@SerializedName("content")
	public String content;

}
