/*
 * Static helpers for the password form: a length check, a letter-and-digit check, an emptiness
 * test for strings and lists, and hiding the soft keyboard.
 */
package com.talrolio.mobile.card.changepassword.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class ChangePasswordUtils
{
	/**
	 * Range is inclusive at both ends, so a 7-character password fails while 8 and 32 characters
	 * pass; a null password throws NullPointerException.
	 */
	public static boolean isValidLength(String password)
	{
		if (password.length() >= 8 && password.length() <= 32)
		{
			return true;
		}

		return false;
	}

	/**
	 * Letters of either case count equally and symbols are ignored; for example "abc1" passes,
	 * "ABCDEFGH" fails for lack of a digit and "12345678" fails for lack of a letter.
	 */
	public static boolean hasLetterAndDigit(String password)
	{
		char ch;
		boolean hasLowerCase = false;
		boolean hasUpperCase = false;
		boolean hasDigit = false;

		// Check letter(s) and digit(s)
		for (int i = 0; i < password.length(); i++)
		{
			ch = password.charAt(i);
			// has lowercase
			if (Character.isLowerCase(ch))
			{
				hasLowerCase = true;
			}
			// has Uppercase
			else if (Character.isUpperCase(ch))
			{
				hasUpperCase = true;
			}
			// has digits
			else if (Character.isDigit(ch))
			{
				hasDigit = true;
			}
		}

		return (hasLowerCase || hasUpperCase) && hasDigit;
	}

	/**
	 * Null, empty and whitespace-only strings, and lists of size zero, count as empty; any other
	 * type, such as an empty array, returns false.
	 */
	public static boolean isEmpty(Object value)
	{
		if (value == null)
		{
			return true;
		}
		else if (value instanceof String)
		{
			return TextUtils.isEmpty((String) value) || TextUtils.isEmpty(((String) value).trim());
		}
		else if (value instanceof List)
		{
			return ((List<?>) value).size() == 0;
		}
		return false;
	}

	/**
	 * The view's window token picks the window whose keyboard is hidden, and flag 0 asks for no
	 * special hiding behavior.
	 */
	public static void hideKeyboard(Context context, View view)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public enum ValidatePasswordState
	{
		/** password is valid */
		isPassValid,
		/** password is 8 to 32 characters long */
		hasGoodLength, 
		/** password has at least one (1) letter */
		hasLetter, 
		/** password has at least one (1) number */
		hasNumber
	}
}
