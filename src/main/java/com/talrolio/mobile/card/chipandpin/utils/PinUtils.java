/*
 * Static helpers for a four-digit PIN entry screen: they join the digit fields into one string,
 * rule out PINs that run up, run down or repeat one digit, and switch the fields and a status icon
 * between error, success and neutral styles. validatePin builds on the recursive isSequential
 * check, and the three style methods all assume at least four digit fields.
 */
package com.talrolio.mobile.card.chipandpin.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.Utils;

public class PinUtils { 

	/*
	 * Function returns true if the two strings are equal ignoring the case
	 */
	public static boolean matchesIgnoreCase(final String firstString, final String secondString) {
		// Either string being null or blank (as Utils.isNullOrBlank judges it) gives false, so two
		// blank strings never match.
		return (!Utils.isNullOrBlank(firstString) && !Utils.isNullOrBlank(secondString) ) ? firstString.equalsIgnoreCase(secondString) : false ;
	}


	/*
	 * Function to concatenate the data in the array of Edit Text
	 */
	public static String getPin(EditText[] digits) {
		// Fields are joined in array order, so index 0 becomes the first character; an empty array
		// gives an empty string.
		String accsessPin ="";
		for (int index = 0; index < digits.length; ++index) { 
			accsessPin+=digits[index].getText();
		}
		return accsessPin;
	}

	/*
	 * Returns true if every digit from position onward equals the previous digit plus add
	 */
	private static boolean isSequential(int position,String pin ,int add){
		// The base case fires at the last index, so any string of length 0 or 1 counts as
		// sequential for every add value.
		if (position >= pin.length()-1) return true;
		// getNumericValue compares digit values rather than chars, and there is no wraparound: for
		// "9012" with add 1, 9+1=10 is not 0, so the result is false.
		if ((Character.getNumericValue(pin.charAt(position))+add) != Character.getNumericValue(pin.charAt(position+1))) return false;
		return isSequential(position+1,pin,add);
	}


	/**
	 * Checks run in order: ascending, then descending, then all-equal. For "4321", ascending fails
	 * at 4+1≠3 and descending passes, giving the consecutive error. "7777" fails both and passes
	 * add 0, giving the same-number error. "1357" passes none and is valid.
	 */
	public static PinValidationCode validatePin(String pin) {
		final PinValidationCode errorCode;
		if (isSequential(0, pin, 1))  {
			errorCode = PinValidationCode.error_4ofConsecutiveNumber_CreatePin;
		} else if (isSequential(0, pin, -1))  {
			errorCode = PinValidationCode.error_4ofConsecutiveNumber_CreatePin ;
		} else if (isSequential(0, pin, 0))  {
			errorCode = PinValidationCode.error_4ofSameNumber_CreatePin;
		} else {
			errorCode = PinValidationCode.successValid__CreatePin;
		}
		return errorCode;

	}


	public static void showError(EditText[] digits,ImageView status){
		// The loop count is fixed at four, so digits needs at least four elements, and any extra
		// fields keep their old background.
		for (int index = 0; index < 4; ++index) {
			digits[index].setBackgroundResource(R.drawable.rectangle_red);
		}
		status.setImageResource(R.drawable.x_red);
		status.setVisibility(View.VISIBLE); 
	}

	public static void showSuccess(EditText[] digits,ImageView status){
		for (int index = 0; index < 4; ++index) {
			digits[index].setBackgroundResource(R.drawable.rectangle_green);
		}
		status.setImageResource(R.drawable.tick_green);
		status.setVisibility(View.VISIBLE);
	}

	public static void resetStyle(EditText[] digits,ImageView status){
		for (int index = 0; index < 4; ++index) {
			digits[index].setBackgroundResource(R.drawable.rectangle);
		}
		// INVISIBLE hides the icon but keeps its layout space, so the fields do not shift.
		status.setVisibility(View.INVISIBLE);
	}


	/**
	 * validatePin returns only three of these values: the two CreatePin errors and
	 * successValid__CreatePin.
	 */
	public enum PinValidationCode {
		errorPinLessThan4,
		errorPinsMisMatch,
		successValidConfirmPin,
		error_4ofSameNumber_CreatePin,
		error_4ofConsecutiveNumber_CreatePin,
		error_First4ofCardNumber_CreatePin ,
		successValid__CreatePin	
	}



}
