/*
 * Static helpers for the payment screens. Most methods keep per-flow state in the
 * CardShareDataStore singleton, each value under a key read from string resources: the in-progress
 * payment, the edit-payment object, the chosen radio and additional options, and the step-one
 * config Bundle. The make and edit flows use separate keys, so one flow's selections never
 * overwrite the other's. Save and get methods do nothing, or return null or empty, when the
 * context is null. The remaining methods format amounts and currency strings, test incentive
 * eligibility against cached account details, expand a date range into daily dates, and pull a
 * named field out of payment-confirmation error data.
 */
package com.talrolio.mobile.card.payment.makepayment.utils;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.payment.makepayment.bean.EditPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.MakePayment;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentConfirmationErrorDetails.Data;
import com.talrolio.mobile.card.services.auth.AccountDetails;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MakePaymentUtil {
	/**
	 * Log tag for the cache-update messages written by the save methods.
	 */
	private static final String TAG = MakePaymentUtil.class.getSimpleName();
	
	public static void saveMakePayment(Context context, MakePayment payment) {
		if (context == null) {
			return;
		}
		CardShareDataStore.getInstance(context).putValue(context.getResources().getString(R.string.make_a_payment_cache), payment);
		Utils.log(TAG, "update make payment cache");
	}
	
	/**
	 * Callers receive what getClone() returns for the cached payment. The result is null when the
	 * context is null or nothing is cached under the key.
	 */
	public static MakePayment getMakePayment(Context context) {
		if (context == null) {
			return null;
		}
		MakePayment make_payment_data = (MakePayment) CardShareDataStore.getInstance(context).getValue(context.getResources().getString(R.string.make_a_payment_cache));
		if (make_payment_data != null) {
			return make_payment_data.getClone();
		} else {
			return null;
		}
	}
	
	/**
	 * Unlike the save and get methods, there is no null-context check here, so the context must be
	 * non-null; the same holds for every clear method below.
	 */
	public static void clearMakePayment(Context context) {
		CardShareDataStore.getInstance(context).removeValue(context.getString(R.string.make_a_payment_cache));
	}
	
	public static void saveEditPayment(Context context, EditPayment payment) {
		if (context == null) {
			return;
		}
		CardShareDataStore.getInstance(context).putValue(context.getResources().getString(R.string.edit_a_payment_cache), payment);
		Utils.log(TAG, "update edit payment cache");
	}
	
	public static void clearEditPayment(Context context) {
		CardShareDataStore.getInstance(context).removeValue(context.getString(R.string.edit_a_payment_cache));
	}
	
	public static EditPayment getEditPayment(Context context) {
		if (context == null) {
			return null;
		}
		// Returned as stored, without the getClone() step used by getMakePayment, and null when
		// nothing is cached.
		return (EditPayment) CardShareDataStore.getInstance(context).getValue(context.getResources().getString(R.string.edit_a_payment_cache));
	}
		
	/**
	 * Format the given amount into a string with thousands separated by comma and at most 2 decimal places
	 * + This methods also cuts off the number of numbers after the decimal place and does not round up if it is 3 of more
	 * + ie. 0.995 will become 0.99 not 1.00
	 */
	public static String formatAmount(String amount) {
		// Null, empty and the three listed zero spellings normalize to "0.00"; other zero forms
		// such as "00" go through the formatting below instead.
		if (amount == null || amount.equalsIgnoreCase("0.00") || amount.equalsIgnoreCase("0.0") 
				|| amount.equalsIgnoreCase("0") || amount.equalsIgnoreCase("")) {
			amount = "0.00";
		} else {
			String new_string = amount;
			String decimals = "";
			// Any input containing a letter skips formatting and is returned unchanged.
			if (!new_string.matches(".*[a-zA-Z]+.*")) {
				if (new_string.contains(".")) {
					// Copies the dot plus at most two following digits into decimals, truncating
					// without rounding: for "1234.567" the bound is 8 - 4 = 4, i = 0..2 collect
					// ".56" and i = 3 breaks.
					for (int i = 0; i < new_string.length() - new_string.indexOf("."); i++) {
						if (i == 3) {	// Only allow up to 2 decimals
							break;
						}
						decimals += new_string.substring(new_string.indexOf(".") + i, new_string.indexOf(".") + i + 1);
					}
					new_string = new_string.substring(0, new_string.indexOf("."));
				}
				
				try {
					DecimalFormat decimalFormatter = new DecimalFormat("#,###,###");
					// Strips the default locale's grouping separator before parsing, then regroups
					// the integer part, so "1234" and "1,234" both come out as "1,234".
					String string_remove_comma = new_string.toString().replace(String.valueOf(decimalFormatter.getDecimalFormatSymbols().getGroupingSeparator()), ""); // remove the comma
					Number new_number = decimalFormatter.parse(string_remove_comma);	// give the amount to the decimal formatter
					new_string = decimalFormatter.format(new_number);	// Format the return the formatted string
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Decimals are appended as cut and never padded, so "12.5" stays "12.5" while
				// "1234.567" ends as "1,234.56".
				new_string += decimals;
				amount = new_string;
			}
		}
		return amount;
	}
	
	public static void saveAdditionalPaymentOption(Context context, MakePaymentConstants.SelectedAdditionalPaymentOption option) {
		if (context == null) {
			return;
		}
		CardShareDataStore.getInstance(context).putValue(context.getResources().getString(R.string.additional_payment_cache), option);
		Utils.log(TAG, "update additional payment cache");
	}
	
	public static void clearAdditionalPaymentOption(Context context) {
		CardShareDataStore.getInstance(context).removeValue(context.getString(R.string.additional_payment_cache));
	}
	
	public static MakePaymentConstants.SelectedAdditionalPaymentOption getAdditionalPaymentOption(Context context) {
		if (context == null) {
			return null;
		}
		return (MakePaymentConstants.SelectedAdditionalPaymentOption) CardShareDataStore.getInstance(context).getValue(context.getString(R.string.additional_payment_cache));
	}
	
	/**
	 * Same pattern as the additional option methods above, but under the edit-payment key, so the
	 * two flows keep separate selections.
	 */
	public static void saveEditPaymentAdditionalOption(Context context, MakePaymentConstants.SelectedAdditionalPaymentOption option) {
		if (context == null) {
			return;
		}
		CardShareDataStore.getInstance(context).putValue(context.getResources().getString(R.string.additional_payment_cache_edit_payment), option);
		Utils.log(TAG, "update additional payment cache");
	}
	
	public static void clearEditPaymentAdditionalOption(Context context) {
		CardShareDataStore.getInstance(context).removeValue(context.getString(R.string.additional_payment_cache_edit_payment));
	}
	
	public static MakePaymentConstants.SelectedAdditionalPaymentOption getEditPaymentAdditionalOption(Context context) {
		if (context == null) {
			return null;
		}
		return (MakePaymentConstants.SelectedAdditionalPaymentOption) CardShareDataStore.getInstance(context).getValue(context.getString(R.string.additional_payment_cache_edit_payment));
	}
	
	public static void saveStep1RadioOption(Context context, MakePaymentConstants.SelectedRadioOption option) {
		if (context == null) {
			return;
		}
		CardShareDataStore.getInstance(context).putValue(context.getResources().getString(R.string.step1_selected_radio_cache), option);
	}
	
	public static void clearStep1RadioOption(Context context) {
		CardShareDataStore.getInstance(context).removeValue(context.getString(R.string.step1_selected_radio_cache));
	}
	
	public static MakePaymentConstants.SelectedRadioOption getStep1RadioOption(Context context) {
		if (context == null) {
			return null;
		}
		return (MakePaymentConstants.SelectedRadioOption) CardShareDataStore.getInstance(context).getValue(context.getString(R.string.step1_selected_radio_cache));
	}
	
	/**
	 * Edit-flow counterpart of the step-one radio option, stored under its own key.
	 */
	public static void saveEditPaymentRadioOption(Context context, MakePaymentConstants.SelectedRadioOption option) {
		if (context == null) {
			return;
		}
		CardShareDataStore.getInstance(context).putValue(context.getResources().getString(R.string.step1_selected_radio_cache_edit_payment), option);
	}
	
	public static void clearEditPaymentRadioOption(Context context) {
		CardShareDataStore.getInstance(context).removeValue(context.getString(R.string.step1_selected_radio_cache_edit_payment));
	}
	
	public static MakePaymentConstants.SelectedRadioOption getEditPaymentRadioOption(Context context) {
		if (context == null) {
			return null;
		}
		return (MakePaymentConstants.SelectedRadioOption) CardShareDataStore.getInstance(context).getValue(context.getString(R.string.step1_selected_radio_cache_edit_payment));
	}
	
	public static void saveStep1ConfigData(Context context, Bundle configData) {
		if (context == null) {
			return;
		}
		CardShareDataStore.getInstance(context).putValue(context.getString(R.string.step1_configdata_cache), configData);
	}
	
	public static Bundle getStep1ConfigData(Context context) {
		// A null context yields an empty Bundle, while a valid context with nothing cached yields
		// null, so callers must handle both.
		Bundle bundle = new Bundle() ;
		if (context == null) {
			return bundle;
		}
		return (Bundle) CardShareDataStore.getInstance(context).getValue(context.getString(R.string.step1_configdata_cache));
	}
	
	public static void clearStep1ConfigData(Context context) {
		CardShareDataStore.getInstance(context).removeValue(context.getString(R.string.step1_configdata_cache));
	}
	
	/** 
	 * Checking if the incentive is eligible
	 * @return boolean
	 */
	public static boolean isIncentiveEligible(Context context){
		// Eligibility needs cached AccountDetails, so the result is false when none exist. All
		// four tests, compared ignoring case, must pass: the incentive code is one of three listed
		// codes, the incentive type code is one of two, the card type matches one code, and the
		// option code is one of three. The context, and each of these account fields when details
		// exist, must be non-null.
		boolean isEligible = false;
		AccountDetails cacheObj = (AccountDetails) CardShareDataStore.getInstance(context).getValue(
				context.getResources().getString(R.string.account_details));
		if(cacheObj != null){
			String isCBB = cacheObj.incentiveTypeCode;
			String[] incentiveCode = {cacheObj.incentiveCode};
			String[] cardType = {cacheObj.cardType};
			String[] optionCode = {cacheObj.optionCode};
			if ((incentiveCode[0].equalsIgnoreCase("00004") || 	
					incentiveCode[0].equalsIgnoreCase("000016") ||
					incentiveCode[0].equalsIgnoreCase("000017")) &&	
					(isCBB.equalsIgnoreCase("CBB") || isCBB.equalsIgnoreCase("MI2")) &&
					cardType[0].equalsIgnoreCase("000001") && 
					(optionCode[0].equalsIgnoreCase("31") ||
							optionCode[0].equalsIgnoreCase("32") ||
							optionCode[0].equalsIgnoreCase("33")
							)
					) {
			isEligible = true;
		}
		}
		return isEligible;
	}
	
	/**
	 * Get list of dates between two given dates included the two given dates
	 */
	public static List<Date> getDatesBetween(Date startDate, Date endDate) {
		// Returns an empty list when startDate is after endDate. Example: a start of day 1 at
		// 10:00 and an end of day 3 at 08:00 give an end bound of day 4 at 10:00. That yields
		// three entries: days 1, 2 and 3, each at 10:00.
		List<Date> datesInRange = new ArrayList<Date>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(endDate);
		// Copies the start's time of day onto the end, so the loop bound compares whole days
		// rather than clock times.
		endCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		endCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		endCalendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
		endCalendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
		endCalendar.add(Calendar.DAY_OF_YEAR, 1);	// move one day so that the end date is include within iteration
		while (!startDate.after(endDate) && calendar.before(endCalendar)) {
			// Each entry keeps startDate's time of day. The end bound is one day past endDate at
			// startDate's time of day, so the last day is included whatever its time.
			Date result = calendar.getTime();
			datesInRange.add(result);
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			}

		return datesInRange;
	}
	
	public static String getErrorDetailValue(List<Data> data, String identifier) {
		String value = "";
		
		// Scans every entry and keeps the last non-null value of the field named by identifier
		// (case-insensitive), so later entries override earlier ones. Null data, an unknown
		// identifier or all-null fields give "". The identifier must be non-null whenever data is
		// non-null.
		if (data != null) {
			
			if (identifier.equalsIgnoreCase("cutoffTime")) {
				for (int i = 0; i < data.size(); i++) {
					value = data.get(i).getCutoffTime() != null ? data.get(i).getCutoffTime() : value;
				}
			} else if (identifier.equalsIgnoreCase("isCycleDay")) {
				for (int i = 0; i < data.size(); i++) {
					value =  data.get(i).getIsCycleDay() != null ? data.get(i).getIsCycleDay() : value;
				}
			} else if (identifier.equalsIgnoreCase("isDiscoverIt")) {
				for (int i = 0; i < data.size(); i++) {
					value =  data.get(i).getIsDiscoverIt() != null ? data.get(i).getIsDiscoverIt() : value;
				}
			} else if (identifier.equalsIgnoreCase("nextAvailableDate")) {
				for (int i = 0; i < data.size(); i++) {
					value =  data.get(i).getNextAvailableDate() != null ? data.get(i).getNextAvailableDate() : value;
				}
			}
			
		}
		
		return value;
	}
	
	/**
	 * Format given amount to a currency string that have "$" prefix with two decimal place
	 */
	public static String formatCurrency(String amount) {
		String value = "";
		if (amount != null) {
			DecimalFormat formatter = new DecimalFormat("#,##0.00");
			// Commas are stripped before parsing. The magnitude is formatted with grouping and two
			// decimals, and the sign becomes a "-$" prefix: "-1,234.5" gives "-$1,234.50". A
			// non-numeric string makes parseDouble throw NumberFormatException, which is not
			// caught here.
			double amountDouble = Double.parseDouble(amount.replaceAll(",", ""));
			value = formatter.format(Math.abs(amountDouble));
			if (amountDouble < 0) {
				amountDouble = amountDouble*-1;
				value = "-$"+value;
			} else {
				value = "$"+value;
			}
		} else {
			// A null amount shows as "$0.00", matching formatAmount's zero form with the dollar
			// prefix.
			value = "$0.00";
		}
		
		return value;
	}
}
