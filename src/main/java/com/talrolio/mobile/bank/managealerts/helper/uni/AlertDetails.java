/*
 * Holds one alert definition read by Gson, plus client-side state added later. The three channel
 * status getters turn the raw pushAlert, textAlert and emailAlert strings into cached booleans.
 * AlertStatusObject fills the push, text and email lists with matching subscriptions and sets
 * categoryId and categoryName from the menu. For currency inputs, minimum and maximum amounts pass
 * through convertToDecimal, which treats the stored string as a count of cents.
 */
package com.talrolio.mobile.bank.managealerts.helper.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlertDetails implements Serializable {

	private static final long serialVersionUID = -5839323604725272345L;
	public static final String TYPE_CURRENCY = "currency";
	public static final String PUSH_ALERT_AVAILABLE = "available";
	public static final String PUSH_ALERT_FIXED = "fixed";

	@SerializedName("alertCode")
	public String alertCode;

	@SerializedName("headingText")
	public String headingText;

	@SerializedName("bodyText")
	public String bodyText;

	@SerializedName("defaultAmount")
	public String defaultAmount;

	@SerializedName("maximumAmount")
	public String maximumAmount;

	@SerializedName("minimumAmount")
	public String minimumAmount;

	@SerializedName("alertType")
	public String alertType;

	@SerializedName("inputType")
	public String inputType;

	@SerializedName("pushAlert")
	public String pushAlert;

	@SerializedName("textAlert")
	public String textAlert;

	@SerializedName("emailAlert")
	public String emailAlert;

	public boolean isPushAlertAvailable;

	public boolean isEmailAlertAvailable;

	public boolean isTextAlertAvailable;

	public boolean isFocusGained = false;

	public int editFieldData = 0;

	public String categoryName;

	/**
	 * -1 marks an alert that no menu category claimed, and
	 * AlertStatusObject.removeCategoryIdAndName drops such entries.
	 */
	public int categoryId = -1;

	/**
	 * The cached flag only goes from false to true: once set, it stays true even if pushAlert
	 * later changes. "available" must match exactly, while "fixed" matches in any case. The email
	 * and text getters follow the same rule.
	 */
	public boolean getPushAlertStatus() {

		if (this.pushAlert != null && (this.pushAlert
				.equals(PUSH_ALERT_AVAILABLE)
				|| this.pushAlert.equalsIgnoreCase(PUSH_ALERT_FIXED))) {

			this.isPushAlertAvailable = true;
		}

		return isPushAlertAvailable;
	}

	public boolean getEmailAlertStatus() {

		if (this.emailAlert != null && (this.emailAlert
				.equals(PUSH_ALERT_AVAILABLE)
				|| this.emailAlert.equalsIgnoreCase(PUSH_ALERT_FIXED))) {

			this.isEmailAlertAvailable = true;
		}

		return isEmailAlertAvailable;
	}

	public boolean getTextAlertStatus() {

		if (this.textAlert != null && (this.textAlert
				.equals(PUSH_ALERT_AVAILABLE)
				|| this.textAlert.equalsIgnoreCase(PUSH_ALERT_FIXED))) {

			this.isTextAlertAvailable = true;
		}

		return isTextAlertAvailable;
	}

	public List<Subscriptions> push = new ArrayList<Subscriptions>();

	public List<Subscriptions> text = new ArrayList<Subscriptions>();

	public List<Subscriptions> email = new ArrayList<Subscriptions>();

	public String getMinimumAmount() {
		return convertToDecimal(minimumAmount);
	}

	public String getMaximumAmount() {
		return convertToDecimal(maximumAmount);
	}

	/**
	 * This only acts when inputType is "currency" in any case. It strips commas, divides by 100,
	 * formats as US currency and drops the dollar sign, so "150000" gives "1,500.00" with the
	 * grouping kept. Null or blank input gives "", and a non-numeric string throws
	 * NumberFormatException. Other input types return the amount unchanged.
	 */
	public String convertToDecimal(String amount) {
		if (inputType != null && this.inputType.equalsIgnoreCase(TYPE_CURRENCY)) {

			StringBuilder sb = new StringBuilder();
			String finalString = amount != null ? amount.replace(",", "") : null;
			if (finalString != null && !finalString.trim().equals("")) {
				double d = Double.parseDouble(finalString) / 100;
				String str = NumberFormat.getCurrencyInstance(Locale.US)
						.format(d);
				sb.append(str);
				amount = sb.toString().replace("$", "");
			} else {
				amount = "";
			}
		}
		return amount;
	}

}
