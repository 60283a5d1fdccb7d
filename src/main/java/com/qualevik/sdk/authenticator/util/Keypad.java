package com.qualevik.sdk.authenticator.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Utility class to control the display of the keypad or any other soft
 * keyboards.
 */
public class Keypad
{
	/**
	 * Hide the soft keyboard for the provided EditText in the input method manager.
	 * 
	 * @param activity the activity associated with the edit text
	 * @param editText the editText reference to use for the operation
	 */
	public static void hide(Activity activity, EditText editText)
	{
		// A null activity makes this a no-op. Otherwise editText must be non-null, because its
		// window token is read.
		if (activity != null)
		{
			InputMethodManager inputMethodManager=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
	
	/**
	 * Toggles the keypad, forcing the input method to be shown.
	 * 
	 * @param activity the activity owner of the keypad
	 */
	public static void show(Activity activity)
	{
		if (activity != null)
		{
			InputMethodManager inputMethodManager=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// This is a toggle, so it hides the keyboard if it is already showing, despite
			// SHOW_FORCED.
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
		}
	}
	
	/**
	 * Shows the keypad using the input method manager's behaviour settings from the 
	 * provided EditText reference.
	 * 
	 * @param activity the activity owner of the keypad
	 * @param editText containing the cursor indicating where to position the input method
	 */
	public static void show(Activity activity, EditText editText)
	{
		if (activity != null)
		{
			InputMethodManager inputMethodManager=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT marks the request as not made explicitly by the user, so the input
			// method may decline it.
			inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
