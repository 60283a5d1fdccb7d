/*
 * Carries the text and email channel strings of a subscription response, read by Gson from the
 * keys "text" and "email".
 */
package com.talrolio.mobile.bank.managealerts.helper.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Channels implements Serializable {
	private static final long serialVersionUID = -6955611012328683971L;

	@SerializedName("text")
	public String text;

	@SerializedName("email")
	public String email;
}
