/*
 * Represents one alert subscription from JSON: its alert, channel type, account and value, plus
 * client-side fields. The type getters compare type against the push, email and text names
 * ignoring case, and getSubscriptionStatus picks one of them by number.
 */
package com.talrolio.mobile.bank.managealerts.helper.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Subscriptions implements Serializable {

	private static final long serialVersionUID = -1676985349085605915L;
	public static String TEXT = "text";
	public static String EMAIL = "email";
	public static String PUSH = "push";

	@SerializedName("alert")
	public String alert;

	@SerializedName("enrolled")
	public String enrolled;

	@SerializedName("id")
	public String id;

	@SerializedName("accountId")
	public String accountId;

	@SerializedName("type")
	public String type;

	@SerializedName("value")
	public String value;

	private int subScriptionId;

	public int getSubScriptionId() {
		return subScriptionId;
	}

	public void setSubScriptionId(int subScriptionId) {
		this.subScriptionId = subScriptionId;
	}

	public boolean noContent = false;

	/**
	 * 0 checks push, 1 email and 2 text, and any other number returns false. type must be
	 * non-null, or the chosen getter throws.
	 */
	public boolean getSubscriptionStatus(int enabledType) {
		boolean isEnable = false;

		switch (enabledType) {
		case 0:
			isEnable = getPushType();
			System.out.println("push alert " + isEnable);
			break;
		case 1:
			isEnable = getEmailType();
			break;
		case 2:
			isEnable = getTextType();
			break;

		default:
			break;
		}

		return isEnable;
	}

	public String categoryName;

	public boolean getPushType() {
		return type.equalsIgnoreCase(PUSH);
	}

	public boolean getEmailType() {
		return type.equalsIgnoreCase(EMAIL);
	}

	public boolean getTextType() {
		return type.equalsIgnoreCase(TEXT);
	}

}
