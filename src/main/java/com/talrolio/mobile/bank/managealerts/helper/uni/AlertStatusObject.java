/*
 * Models the alert status response and shapes it for the push, text and email screens. The static
 * text and email builders filter shallow copies of a detail list, while the push builder and the
 * category methods change this object's own alertDetails. Each builder attaches matching
 * subscriptions to the channel lists on AlertDetails and rescales currency values in place on the
 * shared Subscriptions objects. Calling the category methods in the order add, remove, sort leaves
 * only menu-listed alerts, ordered as the menu lists them.
 */
package com.talrolio.mobile.bank.managealerts.helper.uni;

import com.talrolio.mobile.bank.managealerts.ui.uni.PushAlertBase;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlertStatusObject implements Serializable {

	private static final long serialVersionUID = -2983897219450250215L;
	
	public static final String PUSH_ALERT = "push";
	public static final String TEXT_ALERT = "text";
	public static final String EMAIL_ALERT = "email";
	
	@SerializedName("links")
	public Map<String, ReceivedUrl> links = new HashMap<>();

	@SerializedName("alertDetails")
	public ArrayList<AlertDetails> alertDetails;

	@SerializedName("menuStructure")
	public ArrayList<MenuStructure> menuStructure;

	@SerializedName("boundToCustomer")
	boolean boundToCustomer;

	/**
	 * Returns a new list holding only alerts whose text channel is available or fixed. The input
	 * list keeps its size, but its AlertDetails objects are shared, so their text lists grow too.
	 * Each matching subscription value is rewritten in place, so running this twice on the same
	 * SubscriptionList divides currency values by 100 again. alertCode and every subscription type
	 * must be non-null.
	 */
	public static ArrayList<AlertDetails> createTextListInAlertDetails(SubscriptionList subscriptionList,
			final ArrayList<AlertDetails> alertDetails) {
		ArrayList<AlertDetails> textAlertList = new ArrayList<>(alertDetails);
		List<Subscriptions> subList = subscriptionList.subscriptionList;
		String name = "";

		Iterator<AlertDetails> iterator = textAlertList.iterator();
		while (iterator.hasNext()) {
			AlertDetails alertDet = iterator.next();
			name = alertDet.alertCode;

			if (alertDet.getTextAlertStatus()) {
				for (final Subscriptions subscription : subList) {
					if (name.equalsIgnoreCase(subscription.alert) && subscription.type.equalsIgnoreCase(TEXT_ALERT)) {
						subscription.value = convertToDecimal(subscription.value, alertDet.inputType);
						alertDet.text.add(subscription);
					}
				}
			} else {
				iterator.remove();
			}
		}

		return textAlertList;
	}

	/**
	 * Mirrors createTextListInAlertDetails for the email channel. On the same inputs, both results
	 * share AlertDetails objects, each filling a different channel list.
	 */
	public static ArrayList<AlertDetails> createEmailListInAlertDetails(SubscriptionList subscriptionList,
			final ArrayList<AlertDetails> alertDetails) {
		ArrayList<AlertDetails> emailAlertList = new ArrayList<AlertDetails>(alertDetails);
		List<Subscriptions> subList = subscriptionList.subscriptionList;
		String name = "";

		Iterator<AlertDetails> iterator = emailAlertList.iterator();
		while (iterator.hasNext()) {
			AlertDetails alertDet = iterator.next();
			name = alertDet.alertCode;

			if (alertDet.getEmailAlertStatus()) {
				for (final Subscriptions subscription : subList) {
					if (name.equalsIgnoreCase(subscription.alert) && subscription.type.equalsIgnoreCase(EMAIL_ALERT)) {
						subscription.value = convertToDecimal(subscription.value, alertDet.inputType);
						alertDet.email.add(subscription);
					}
				}
			} else {
				iterator.remove();
			}
		}

		return emailAlertList;
	}

	/**
	 * Static twin of AlertDetails.convertToDecimal that takes inputType as a parameter: "12,345"
	 * with "currency" becomes "123.45". A null amount is returned as null.
	 */
	private static String convertToDecimal(String amount, String inputType) {
		if (amount != null && inputType != null && inputType.equalsIgnoreCase(AlertDetails.TYPE_CURRENCY)) {
			final StringBuilder stringBuilder = new StringBuilder();
			final String finalString = amount.replace(",", "");
			if (finalString != null && !finalString.trim().equals("")) {
				final double d = Double.parseDouble(finalString) / 100;
				final String str = NumberFormat.getCurrencyInstance(Locale.US).format(d);
				stringBuilder.append(str);
				amount = stringBuilder.toString().replace("$", "");
			} else {
				amount = "";
			}
		}
		return amount;
	}

	/**
	 * Reverses the divide-by-100 conversion. After PushAlertBase.formatAmount, the amount is
	 * printed with exactly two decimals and the point is removed, so a formatted "12.5" becomes
	 * "12.50" and then "1250". Throws NumberFormatException if the formatted string does not parse
	 * as a double.
	 */
	public static String removeDot(final String fAmount) {
		String s = PushAlertBase.formatAmount(fAmount);

		String convertstring;
		final DecimalFormat df = new DecimalFormat("###0.00", DecimalFormatSymbols.getInstance(Locale.US));
		convertstring = df.format(Double.parseDouble(s));
		if (convertstring.contains(".")) {
			convertstring = convertstring.replace(".", "");
			System.out.println("convertstring" + convertstring);
		}

		return convertstring;
	}

	/**
	 * Numbers matched alerts 0, 1, 2 and so on, in the order their codes appear across all
	 * categories. The counter advances only on a match, and break stops at the first detail with
	 * that code. A code listed under two categories leaves that detail with the later id and name.
	 */
	public void addCategoryIdAndName() {
		int categoryId = 0;

		for (final MenuStructure menu : menuStructure) {
			for (final String alertCode : menu.pushalertList) {
				for (final AlertDetails alertDetail : alertDetails) {
					if (alertCode.equalsIgnoreCase(alertDetail.alertCode)) {
						alertDetail.categoryId = categoryId;
						alertDetail.categoryName = menu.categorName;
						categoryId++;
						break;
					}
				}
			}
		}
	}

	public void removeCategoryIdAndName() {
		final Iterator<AlertDetails> iterator = alertDetails.iterator();
		while (iterator.hasNext()) {
			final AlertDetails alertDetail = iterator.next();
			if (alertDetail.categoryId == -1) {
				iterator.remove();
			}
		}
	}

	public void sortAlertDetails() {
		Collections.sort(alertDetails, new Comparator<AlertDetails>() {
			@Override
			public int compare(final AlertDetails lhs, final AlertDetails rhs) {
				// The subtraction cannot overflow, because ids lie between -1 and the number of
				// matches.
				return lhs.categoryId - rhs.categoryId;
			}
		});
	}

	/**
	 * Unlike the text and email versions, this removes non-push alerts from this object's own
	 * list. Push subscriptions with a null value skip conversion.
	 */
	public void createPushListInAlertDetails(SubscriptionList subscriptionList) {
		List<Subscriptions> subList = subscriptionList.subscriptionList;
		String name = "";

		Iterator<AlertDetails> iterator = alertDetails.iterator();
		while (iterator.hasNext()) {
			AlertDetails alertDet = iterator.next();
			name = alertDet.alertCode;

			if (alertDet.getPushAlertStatus()) {
				for (final Subscriptions subscription : subList) {
					if (name.equalsIgnoreCase(subscription.alert) && subscription.type.equalsIgnoreCase(PUSH_ALERT)) {
						if (subscription.value != null) {
							subscription.value = convertToDecimal(subscription.value, alertDet.inputType);
						}
						alertDet.push.add(subscription);
					}
				}
			} else {
				iterator.remove();
			}
		}
	}
}
